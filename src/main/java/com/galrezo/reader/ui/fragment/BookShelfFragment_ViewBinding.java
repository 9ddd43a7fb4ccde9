/*
 * Wires six views of a bookshelf screen into fields of a BookShelfFragment and clears them again.
 * The constructor looks up each id in the source view and assigns it to the target. unbind nulls
 * the same fields and the stored target, so it can run only once per binding.
 */
package com.galrezo.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
  private BookShelfFragment target;

  @UiThread
  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from source or
    // the view has another type, so the layout must hold all six.
    target.skipText = Utils.findRequiredViewAsType(source, R.id.text_skip, "field 'skipText'", TextView.class);
    target.emptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyViewStub'", ViewStub.class);
    target.bookShelfCoverRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'bookShelfCoverRv'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.flowRl = Utils.findRequiredViewAsType(source, R.id.rl_flow, "field 'flowRl'", RelativeLayout.class);
    target.ticketText = Utils.findRequiredViewAsType(source, R.id.tv_ticket_text, "field 'ticketText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfFragment target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skipText = null;
    target.emptyViewStub = null;
    target.bookShelfCoverRv = null;
    target.swipeToLoadLayout = null;
    target.flowRl = null;
    target.ticketText = null;
  }
}
