/*
 * Connects PaymentYearActivity to its layout. The constructor finds each bound view under a source
 * view, stores it in the activity's matching field, and sends clicks on six views to
 * onViewClicked. unbind reverses this by nulling the activity's fields, removing the click
 * listeners and dropping its own view references. The binder keeps its own references to the
 * clickable views so it can still detach their listeners after the activity's fields are cleared.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class PaymentYearActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses its null value to detect a second
   * call.
   */
  private PaymentYearActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View backIvView;

  private View weixinPayView;

  private View weixinPayIconView;

  private View payBtnView;

  private View alipayPayView;

  private View alipayPayIconView;

  @UiThread
  public PaymentYearActivity_ViewBinding(PaymentYearActivity target) {
    // Searches from the window's decor view, so the layout must already be set through
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentYearActivity_ViewBinding(final PaymentYearActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error that names the quoted field when the id is
    // missing or the view has another type, so layout ids and field types must match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.activity_payment_tip_title, "field 'tipTitle'", TextView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.activity_payment_tip_text, "field 'tipTextView'", TextView.class);
    target.normalRecyclerView = Utils.findRequiredViewAsType(source, R.id.normal_recycler_view, "field 'normalRecyclerView'", RecyclerView.class);
    // Each icon is both a bound field and a click target, so it is looked up once, cast for the
    // field, and given a listener.
    view = Utils.findRequiredView(source, R.id.activity_payment_weixin_pay_icon, "field 'wxPayImage' and method 'onViewClicked'");
    target.wxPayImage = Utils.castView(view, R.id.activity_payment_weixin_pay_icon, "field 'wxPayImage'", ImageView.class);
    weixinPayIconView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so rapid repeat taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_payment_alipay_pay_icon, "field 'aliPayImage' and method 'onViewClicked'");
    target.aliPayImage = Utils.castView(view, R.id.activity_payment_alipay_pay_icon, "field 'aliPayImage'", ImageView.class);
    alipayPayIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back button, the two payment rows and the pay button get only a listener and no activity
    // field.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.activity_payment_pay_btn, "method 'onViewClicked'");
    payBtnView = view;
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
    PaymentYearActivity target = this.target;
    // A second unbind throws instead of working on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tipTitle = null;
    target.tipTextView = null;
    target.normalRecyclerView = null;
    target.wxPayImage = null;
    target.aliPayImage = null;

    // Removing the listeners stops later clicks from calling onViewClicked on an activity whose
    // view fields are now null.
    weixinPayIconView.setOnClickListener(null);
    weixinPayIconView = null;
    alipayPayIconView.setOnClickListener(null);
    alipayPayIconView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    weixinPayView.setOnClickListener(null);
    weixinPayView = null;
    alipayPayView.setOnClickListener(null);
    alipayPayView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
