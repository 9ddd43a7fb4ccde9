/*
 * Butter Knife binding for SettingActivity: it looks up the push row, push checkbox and sign-out
 * text in a view tree and writes them into the activity's fields, and unbind clears them again.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no view given, the window's decor view is searched, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.pushLl = Utils.findRequiredViewAsType(source, R.id.push_ll, "field 'pushLl'", LinearLayout.class);
    target.pushCb = Utils.findRequiredViewAsType(source, R.id.push_cb, "field 'pushCb'", CheckBox.class);
    target.exitLoginTv = Utils.findRequiredViewAsType(source, R.id.exit_login_tv, "field 'exitLoginTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushLl = null;
    target.pushCb = null;
    target.exitLoginTv = null;
  }
}
