/*
 * Connects PersonCenterFragment's bound view fields to the views of its inflated layout, and later
 * releases them. The constructor looks up each id in source and stores the view, cast to the
 * field's type, in the target; a missing id or a wrong view type makes Butterknife's Utils throw
 * an error naming the field. unbind clears the stored target first and then sets every field back
 * to null, so a second call finds no target and throws IllegalStateException.
 */
package com.galrezo.reader.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrezo.reader.R;

public class PersonCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it doubles as the flag that tells whether the
   * bindings were already cleared.
   */
  private PersonCenterFragment target;

  @UiThread
  public PersonCenterFragment_ViewBinding(PersonCenterFragment target, View source) {
    this.target = target;

    target.personCenterSv = Utils.findRequiredViewAsType(source, R.id.person_center_sv, "field 'personCenterSv'", ScrollView.class);
    // Looked up without a cast because the field is a plain View.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.toolBarLl = Utils.findRequiredViewAsType(source, R.id.tool_bar_ll, "field 'toolBarLl'", LinearLayout.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.zaldaviaMoneyTv = Utils.findRequiredViewAsType(source, R.id.zaldavia_money_tv, "field 'zaldaviaMoneyTv'", TextView.class);
    target.readMoneyTv = Utils.findRequiredViewAsType(source, R.id.read_money_tv, "field 'readMoneyTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.setRl = Utils.findRequiredViewAsType(source, R.id.set_rl, "field 'setRl'", RelativeLayout.class);
    target.feedBackRl = Utils.findRequiredViewAsType(source, R.id.feedback_rl, "field 'feedBackRl'", RelativeLayout.class);
    target.helpCenterRl = Utils.findRequiredViewAsType(source, R.id.help_center_rl, "field 'helpCenterRl'", RelativeLayout.class);
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
    target.rlReadSetting = Utils.findRequiredViewAsType(source, R.id.account_read_setting, "field 'rlReadSetting'", RelativeLayout.class);
    target.tvReadSetting = Utils.findRequiredViewAsType(source, R.id.tv_read_setting, "field 'tvReadSetting'", TextView.class);
    target.vipDateTv = Utils.findRequiredViewAsType(source, R.id.vip_date_tv, "field 'vipDateTv'", TextView.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", TextView.class);
    target.accountMoneyRl = Utils.findRequiredViewAsType(source, R.id.account_money_rl, "field 'accountMoneyRl'", RelativeLayout.class);
    target.prizaImage = Utils.findRequiredViewAsType(source, R.id.iv_priza, "field 'prizaImage'", ImageView.class);
    target.signRl = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'signRl'", RelativeLayout.class);
    target.yhTicketRl = Utils.findRequiredViewAsType(source, R.id.rl_yh_ticket, "field 'yhTicketRl'", RelativeLayout.class);
    target.llCoins = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'llCoins'", LinearLayout.class);
    target.llTicket = Utils.findRequiredViewAsType(source, R.id.ll_ticket, "field 'llTicket'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonCenterFragment target = this.target;
    // Checking and clearing target before touching the fields makes a repeated unbind fail at once
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the old views be collected while the fragment object itself,
    // which the static instance can hold, stays alive.
    target.personCenterSv = null;
    target.statusBar = null;
    target.toolBarLl = null;
    target.avatarIv = null;
    target.zaldaviaMoneyTv = null;
    target.readMoneyTv = null;
    target.userNameTv = null;
    target.setRl = null;
    target.feedBackRl = null;
    target.helpCenterRl = null;
    target.vipImage = null;
    target.rlReadSetting = null;
    target.tvReadSetting = null;
    target.vipDateTv = null;
    target.btnRecharge = null;
    target.accountMoneyRl = null;
    target.prizaImage = null;
    target.signRl = null;
    target.yhTicketRl = null;
    target.llCoins = null;
    target.llTicket = null;
  }
}
