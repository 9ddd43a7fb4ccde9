/*
 * Connects PaymentActivity's fields to its layout views and routes clicks on four views to
 * onViewClicked. The constructor looks up each required id and casts the view where a field needs
 * a specific type. Each clickable view is kept in a private field and gets a
 * DebouncingOnClickListener that forwards to the activity. unbind reverses all of this, and only
 * once: it nulls the activity fields, removes the four listeners and drops the stored views.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldavia.dev.libs.views.TitleLayout;
import com.galrezo.reader.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  private View couponLayoutView;

  private View payBtnView;

  private View weixinPayView;

  private View alipayPayView;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.activity_payment_tip_title, "field 'tipTitle'", TextView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.activity_payment_tip_text, "field 'tipTextView'", TextView.class);
    target.payAmountView = Utils.findRequiredViewAsType(source, R.id.activity_payment_amount_gridView, "field 'payAmountView'", GridView.class);
    target.wxPayImage = Utils.findRequiredViewAsType(source, R.id.activity_payment_weixin_pay_icon, "field 'wxPayImage'", ImageView.class);
    target.aliPayImage = Utils.findRequiredViewAsType(source, R.id.activity_payment_alipay_pay_icon, "field 'aliPayImage'", ImageView.class);
    target.coinText = Utils.findRequiredViewAsType(source, R.id.payment_activity_account_coin, "field 'coinText'", TextView.class);
    target.readText = Utils.findRequiredViewAsType(source, R.id.payment_activity_account_read, "field 'readText'", TextView.class);
    // couponLayout is both a field and a click target, so the view is looked up once, cast for the
    // field and stored for unbind.
    view = Utils.findRequiredView(source, R.id.activity_recharge_coupon_layout, "field 'couponLayout' and method 'onViewClicked'");
    target.couponLayout = Utils.castView(view, R.id.activity_recharge_coupon_layout, "field 'couponLayout'", RelativeLayout.class);
    couponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.couponText = Utils.findRequiredViewAsType(source, R.id.activity_recharge_coupon_text, "field 'couponText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_payment_pay_btn, "field 'payBtn' and method 'onViewClicked'");
    target.payBtn = Utils.castView(view, R.id.activity_payment_pay_btn, "field 'payBtn'", TextView.class);
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.payInfoText = Utils.findRequiredViewAsType(source, R.id.tv_pay_ifo, "field 'payInfoText'", TextView.class);
    // The WeChat and Alipay rows have no activity field. They are bound only for clicks, and
    // onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.activity_payment_weixin_pay, "method 'onViewClicked'");
    weixinPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_payment_alipay_pay, "method 'onViewClicked'");
    alipayPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tipTitle = null;
    target.tipTextView = null;
    target.payAmountView = null;
    target.wxPayImage = null;
    target.aliPayImage = null;
    target.coinText = null;
    target.readText = null;
    target.couponLayout = null;
    target.couponText = null;
    target.payBtn = null;
    target.payInfoText = null;

    // Detaching the listeners drops the references these forwarding listeners keep to the
    // activity.
    couponLayoutView.setOnClickListener(null);
    couponLayoutView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    weixinPayView.setOnClickListener(null);
    weixinPayView = null;
    alipayPayView.setOnClickListener(null);
    alipayPayView = null;
  }
}
