/*
 * Binds PushMessageFragment's list and empty view from the inflated layout and releases them
 * again. Both ids are required and the list is cast to MyRecyclerView. unbind clears the stored
 * target first, so a second call throws IllegalStateException, and then nulls both fields.
 */
package com.galrezo.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;

public class PushMessageFragment_ViewBinding implements Unbinder {
  private PushMessageFragment target;

  @UiThread
  public PushMessageFragment_ViewBinding(PushMessageFragment target, View source) {
    this.target = target;

    target.pushMsgRv = Utils.findRequiredViewAsType(source, R.id.push_msg_rv, "field 'pushMsgRv'", MyRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PushMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushMsgRv = null;
    target.emptyView = null;
  }
}
