/*
 * Finds the reading screen's views in a root view and writes them into ReadActivity's fields: the
 * root and first layouts, the toolbar, the page widget container, and the bottom bar with its
 * text. unbind nulls them all, and it may run only once per binding.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;
import com.galrezo.reader.ui.view.ReaderToolBar;

public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;

    target.firstRl = Utils.findRequiredViewAsType(source, R.id.first_layout, "field 'firstRl'", RelativeLayout.class);
    // The ids and field names differ in form (rlBookReadRoot goes to mRlBookReadRoot, first_layout
    // to firstRl), so renaming either side breaks the lookup or the assignment.
    target.mRlBookReadRoot = Utils.findRequiredViewAsType(source, R.id.rlBookReadRoot, "field 'mRlBookReadRoot'", RelativeLayout.class);
    target.readerToolBar = Utils.findRequiredViewAsType(source, R.id.readerToolBar, "field 'readerToolBar'", ReaderToolBar.class);
    target.flReadWidget = Utils.findRequiredViewAsType(source, R.id.flReadWidget, "field 'flReadWidget'", FrameLayout.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLl'", LinearLayout.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'bottomText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // Clearing target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstRl = null;
    target.mRlBookReadRoot = null;
    target.readerToolBar = null;
    target.flReadWidget = null;
    target.bottomLl = null;
    target.bottomText = null;
  }
}
