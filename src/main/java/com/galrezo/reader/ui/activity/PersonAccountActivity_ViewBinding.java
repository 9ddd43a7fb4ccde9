/*
 * Finds the thirteen views of the personal account screen, namely balance and ticket texts plus
 * the row layouts, in a root view. It writes them into PersonAccountActivity's fields and sets
 * every one back to null on unbind. Each binding may be unbound once.
 */
package com.galrezo.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class PersonAccountActivity_ViewBinding implements Unbinder {
  private PersonAccountActivity target;

  @UiThread
  public PersonAccountActivity_ViewBinding(PersonAccountActivity target) {
    // Uses the window's decor view as the root, so construct it only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonAccountActivity_ViewBinding(PersonAccountActivity target, View source) {
    this.target = target;

    target.zaldaviaMoneyTv = Utils.findRequiredViewAsType(source, R.id.zaldavia_money_tv, "field 'zaldaviaMoneyTv'", TextView.class);
    target.readMoneyTv = Utils.findRequiredViewAsType(source, R.id.read_money_tv, "field 'readMoneyTv'", TextView.class);
    target.integralMoneyTv = Utils.findRequiredViewAsType(source, R.id.integral_money_tv, "field 'integralMoneyTv'", TextView.class);
    target.payTv = Utils.findRequiredViewAsType(source, R.id.pay_tv, "field 'payTv'", TextView.class);
    // The row types are mixed. payRecordRl and autoSubRl are RelativeLayouts, while subRecordRl
    // and the three ticket rows are LinearLayouts despite the Rl suffix. Each field must be
    // declared with the class named here or the typed lookup fails.
    target.payRecordRl = Utils.findRequiredViewAsType(source, R.id.pay_record_rl, "field 'payRecordRl'", RelativeLayout.class);
    target.subRecordRl = Utils.findRequiredViewAsType(source, R.id.sub_record_rl, "field 'subRecordRl'", LinearLayout.class);
    target.autoSubRl = Utils.findRequiredViewAsType(source, R.id.auto_sub_rl, "field 'autoSubRl'", RelativeLayout.class);
    target.monthTicketTv = Utils.findRequiredViewAsType(source, R.id.month_ticket_tv, "field 'monthTicketTv'", TextView.class);
    target.scoreTicketRl = Utils.findRequiredViewAsType(source, R.id.score_ticket_rl, "field 'scoreTicketRl'", LinearLayout.class);
    target.monthTicketRl = Utils.findRequiredViewAsType(source, R.id.month_ticket_rl, "field 'monthTicketRl'", LinearLayout.class);
    target.recommendTicketRl = Utils.findRequiredViewAsType(source, R.id.recommend_ticket_rl, "field 'recommendTicketRl'", LinearLayout.class);
    target.recommendTicketTv = Utils.findRequiredViewAsType(source, R.id.recommend_ticket_tv, "field 'recommendTicketTv'", TextView.class);
    target.scoreTicketTv = Utils.findRequiredViewAsType(source, R.id.score_ticket_tv, "field 'scoreTicketTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonAccountActivity target = this.target;
    // Throws if unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity's views be released even if the activity object itself
    // is still referenced.
    target.zaldaviaMoneyTv = null;
    target.readMoneyTv = null;
    target.integralMoneyTv = null;
    target.payTv = null;
    target.payRecordRl = null;
    target.subRecordRl = null;
    target.autoSubRl = null;
    target.monthTicketTv = null;
    target.scoreTicketRl = null;
    target.monthTicketRl = null;
    target.recommendTicketRl = null;
    target.recommendTicketTv = null;
    target.scoreTicketTv = null;
  }
}
