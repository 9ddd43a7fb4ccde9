/*
 * Binds SetLikeActivity's seven views by id into its package-private fields and clears them again
 * on unbind. It sets no listeners, as the activity wires its own clicks.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class SetLikeActivity_ViewBinding implements Unbinder {
  private SetLikeActivity target;

  /**
   * Searches from the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public SetLikeActivity_ViewBinding(SetLikeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLikeActivity_ViewBinding(SetLikeActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'ivBack'", ImageView.class);
    target.rlFemaleRelative = Utils.findRequiredViewAsType(source, R.id.femaleRelative, "field 'rlFemaleRelative'", RelativeLayout.class);
    target.rlMaleRelative = Utils.findRequiredViewAsType(source, R.id.maleRelative, "field 'rlMaleRelative'", RelativeLayout.class);
    target.ivFemaleSel = Utils.findRequiredViewAsType(source, R.id.female_sel, "field 'ivFemaleSel'", ImageView.class);
    target.ivMaleSel = Utils.findRequiredViewAsType(source, R.id.male_sel, "field 'ivMaleSel'", ImageView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
  }

  /**
   * Clearing target first makes a repeat call throw. With no listeners set here, nulling the
   * fields is all that is needed to release the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetLikeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlFemaleRelative = null;
    target.rlMaleRelative = null;
    target.ivFemaleSel = null;
    target.ivMaleSel = null;
    target.tvOk = null;
    target.tvNo = null;
  }
}
