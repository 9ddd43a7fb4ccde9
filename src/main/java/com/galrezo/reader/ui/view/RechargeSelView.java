/*
 * A payment dialog view gets its amount, action and monthly flag from its constructor and asks
 * only for a payment channel. It then starts RechargeDialogActivity with the same extras that
 * RechargeNormalView sends. Only the four-argument constructor calls init, so the two
 * attribute-set constructors neither inflate a layout nor register with EventBus. The channel
 * resets to Weixin in each new instance, and a recharge-success event dismisses the dialog given
 * through setDialog.
 */
package com.galrezo.reader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.view.BaseFrameLayout;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.galrezo.reader.R;
import com.galrezo.reader.ui.activity.RechargeDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: 充值选择自定义view
 */
public class RechargeSelView extends BaseFrameLayout {
    private DialogPlus dialog = null;
    private Context context;

    private ImageView wxImage;
    private ImageView aliImage;

    private String action;
    private boolean isMonthly;
    /**
     * Fixed at construction and shown in the pay button label; an amount of 30 gives "¥30立即支付".
     */
    private int payMoney;

    /**
     * Set to Weixin by init. It stays 0 only for instances built by the attribute-set
     * constructors, and pay() refuses 0.
     */
    private int mPayType;

    public RechargeSelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeSelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RechargeSelView(Context context, String action, boolean isMonthly, int payMoney) {
        super(context);
        init(context, action, isMonthly, payMoney);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike RechargeNormalView, this re-posts RECHARGE_SUCCESS_SUBSCRIBE only when a dialog was
     * set, and waits 10 ms instead of 20.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        if (event.getMessage().equals(Constant.RECHARGE_SUCCESS)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_SUCCESS_SUBSCRIBE));
                    }
                }
            }, 10);
        }
    }

    public com.orhanobut.dialogplus.OnClickListener onClickListener = new com.orhanobut.dialogplus.OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                default:
                    break;
                case R.id.rvLayout:
                case R.id.ivClose:
                    dialog.dismiss();
                    break;
                // The two icons swap resources so that only the chosen channel shows dot_xz.
                case R.id.activity_payment_alipay_pay_icon:
                case R.id.activity_payment_alipay_pay:
                    mPayType = Constant.RECHARGE_TYPE_ALIPAY;
                    wxImage.setImageResource(R.mipmap.wxz_zh_icon);
                    aliImage.setImageResource(R.mipmap.dot_xz);
                    break;
                case R.id.activity_payment_weixin_pay_icon:
                case R.id.activity_payment_weixin_pay:
                    mPayType = Constant.RECHARGE_TYPE_WEIXIN;
                    wxImage.setImageResource(R.mipmap.dot_xz);
                    aliImage.setImageResource(R.mipmap.wxz_zh_icon);
                    break;
                // Pay runs at once after the dismiss, with no delay, using the channel currently
                // chosen.
                case R.id.activity_payment_pay_btn:
                    dialog.dismiss();
                    pay(mPayType);
                    break;
            }
        }
    };

    /**
     * The lint check is suppressed because the button label is built with String.format in the
     * default locale.
     */
    @SuppressLint("DefaultLocale")
    private void init(Context context, String action, boolean isMonthly, int payMoney) {
        this.context = context;
        this.action = action;
        this.isMonthly = isMonthly;
        this.payMoney = payMoney;
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.dialog_recharge_view_new, this);
        wxImage = (ImageView) findViewById(R.id.activity_payment_weixin_pay_icon);
        aliImage = (ImageView) findViewById(R.id.activity_payment_alipay_pay_icon);
        TextView payText = (TextView) findViewById(R.id.activity_payment_pay_btn);
        payText.setText(String.format("¥%d立即支付", payMoney));
        this.mPayType = Constant.RECHARGE_TYPE_WEIXIN;

    }

    public void setDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    /**
     * Takes the channel as a parameter rather than reading the field. A 0 channel or a
     * non-positive amount shows the select tip instead of starting payment.
     */
    public void pay(int payType) {
        if (payType != 0 && payMoney > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("payType", payType);
            bundle.putInt("totalMoney", payMoney);
            bundle.putString("action", action);
            bundle.putBoolean("monthly", isMonthly);
            Intent intent = new Intent();
            intent.setClass(context, RechargeDialogActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        } else {
            ToastUtils.showSingleToast(R.string.text_recharge_select_tips);
        }
    }
}
