/*
 * Assigns PayLetterView's annotated view fields from views found by id in a source view, and
 * clears them again on unbind. The one-argument constructor uses the target itself as the source.
 * Every lookup is required, so a missing id or a view of the wrong type makes the constructor
 * throw. The exception message names the field, for example "field 'bgImage'".
 */
package com.galrezo.reader.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class PayLetterView_ViewBinding implements Unbinder {
  private PayLetterView target;

  @UiThread
  public PayLetterView_ViewBinding(PayLetterView target) {
    // The view searches its own hierarchy, which matches the layout PayLetterView inflates into
    // itself.
    this(target, target);
  }

  @UiThread
  public PayLetterView_ViewBinding(PayLetterView target, View source) {
    this.target = target;

    target.bgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgImage'", ImageView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'subText'", TextView.class);
    target.normalText = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'normalText'", TextView.class);
    target.payInfoText = Utils.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'payInfoText'", TextView.class);
    target.vipTipsText = Utils.findRequiredViewAsType(source, R.id.tv_vip_tips, "field 'vipTipsText'", TextView.class);
    target.moreTipsLL = Utils.findRequiredViewAsType(source, R.id.ll_more_tips, "field 'moreTipsLL'", LinearLayout.class);
    target.vipMoreTipsText = Utils.findRequiredViewAsType(source, R.id.tv_vip_more_tips, "field 'vipMoreTipsText'", TextView.class);
    target.payLl = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'payLl'", LinearLayout.class);
    target.wxPayText = Utils.findRequiredViewAsType(source, R.id.tv_wx_pay, "field 'wxPayText'", TextView.class);
    target.aliPayText = Utils.findRequiredViewAsType(source, R.id.tv_ali_pay, "field 'aliPayText'", TextView.class);
    target.payRl = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'payRl'", RelativeLayout.class);
  }

  /**
   * unbind can succeed only once. A second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayLetterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failure during clearing still marks the
    // bindings as gone.
    this.target = null;

    target.bgImage = null;
    target.subText = null;
    target.normalText = null;
    target.payInfoText = null;
    target.vipTipsText = null;
    target.moreTipsLL = null;
    target.vipMoreTipsText = null;
    target.payLl = null;
    target.wxPayText = null;
    target.aliPayText = null;
    target.payRl = null;
  }
}
