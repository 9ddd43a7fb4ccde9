/*
 * Binds TicketFragment's recycler and empty text for ButterKnife. The constructor looks list_rv
 * and empty_tv up in the inflated layout and writes them into the fragment's fields, and unbind
 * clears them again.
 */
package com.galrezo.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;

public class TicketFragment_ViewBinding implements Unbinder {
  private TicketFragment target;

  @UiThread
  public TicketFragment_ViewBinding(TicketFragment target, View source) {
    this.target = target;

    target.listRv = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'listRv'", MyRecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listRv = null;
    target.emptyTv = null;
  }
}
