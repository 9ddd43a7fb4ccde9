/*
 * Assigns the refresh layout, record list and empty text of a ReadRecordFragment from its root
 * view. unbind nulls all three and the target, and it throws if called again.
 */
package com.galrezo.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;

public class ReadRecordFragment_ViewBinding implements Unbinder {
  private ReadRecordFragment target;

  @UiThread
  public ReadRecordFragment_ViewBinding(ReadRecordFragment target, View source) {
    this.target = target;

    // The refresh layout and list ids must resolve to these types, and the empty text to a
    // TextView, or the lookup throws naming the field.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recordRv'", RecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.recordRv = null;
    target.emptyTv = null;
  }
}
