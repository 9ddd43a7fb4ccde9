/*
 * Links SubRecordDetailActivity's view fields to views found by id under a root view and clears
 * them in unbind. The one-argument constructor uses the window's decor view as the root. The
 * findRequired helpers fail if an id is missing or has the wrong type, and the error names the
 * field.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaldavia.dev.libs.views.TitleLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;

public class SubRecordDetailActivity_ViewBinding implements Unbinder {
  private SubRecordDetailActivity target;

  @UiThread
  public SubRecordDetailActivity_ViewBinding(SubRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubRecordDetailActivity_ViewBinding(SubRecordDetailActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubRecordDetailActivity target = this.target;
    // unbind works only once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;
    target.errorView = null;
  }
}
