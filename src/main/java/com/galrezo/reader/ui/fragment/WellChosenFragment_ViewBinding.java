/*
 * Binds WellChosenFragment's choice list and error view for ButterKnife, and nulls both on unbind.
 */
package com.galrezo.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;

public class WellChosenFragment_ViewBinding implements Unbinder {
  private WellChosenFragment target;

  @UiThread
  public WellChosenFragment_ViewBinding(WellChosenFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.choice_rv, "field 'list'", MyRecyclerView.class);
    // The error view is taken as a plain View; configViews later looks up its errorView_tv child.
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WellChosenFragment target = this.target;
    // unbind can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.errorView = null;
  }
}
