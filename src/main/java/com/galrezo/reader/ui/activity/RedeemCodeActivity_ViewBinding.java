/*
 * Finds the redeem screen's code field and redeem button in a root view, stores them in
 * RedeemCodeActivity, and clears both on unbind.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class RedeemCodeActivity_ViewBinding implements Unbinder {
  private RedeemCodeActivity target;

  @UiThread
  public RedeemCodeActivity_ViewBinding(RedeemCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemCodeActivity_ViewBinding(RedeemCodeActivity target, View source) {
    this.target = target;

    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    target.redeemTv = Utils.findRequiredViewAsType(source, R.id.redeem_tv, "field 'redeemTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemCodeActivity target = this.target;
    // Throws if unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEt = null;
    target.redeemTv = null;
  }
}
