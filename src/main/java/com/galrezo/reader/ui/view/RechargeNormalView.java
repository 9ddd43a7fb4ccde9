/*
 * A frame layout, shown inside a DialogPlus, lets the user pick a recharge amount from a grid and
 * a payment channel, then starts RechargeDialogActivity with that choice. init inflates the layout
 * and restores the last payment type from shared preferences. It also reads the pay options and
 * the user's balance from the running ReadActivity instance. The grid click handler keeps
 * payMoney, action and isMonthly in step with the tapped item, and onClickListener handles the
 * dialog's buttons. The view registers with the default EventBus when it is built and unregisters
 * when detached, so a recharge-success event can dismiss the dialog given through setDialog.
 */
package com.galrezo.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.view.BaseFrameLayout;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.PackYearData;
import com.galrezo.reader.bean.PayMuduleItem;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.ui.activity.PaymentActivity;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.ui.activity.RechargeDialogActivity;
import com.galrezo.reader.ui.adapter.PaymentAmountAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: 充值选择自定义view
 */
public class RechargeNormalView extends BaseFrameLayout {
    /**
     * The dialog set through setDialog; the success-event handler checks it for null, since
     * setDialog may never be called.
     */
    private DialogPlus dialog = null;
    private Context context;
    private PackYearData mPayData;
    private PaymentAmountAdapter paymentAmountAdapter;
    private UserInfo userInfo;
    /**
     * Amount of the selected item. 0 means nothing is selected, and pay() then shows a tip instead
     * of starting payment.
     */
    private int payMoney = 0;

    private ImageView aliPayImage, wxPayImage;
    private TextView payMoneyText;

    /**
     * Filled only by a grid tap. The pre-checked scan in init sets payMoney alone, so until the
     * user taps, these stay null and false.
     */
    private String action;
    private boolean isMonthly;

    /**
     * Holds either Constant.RECHARGE_TYPE_WEIXIN or Constant.RECHARGE_TYPE_ALIPAY; init turns any
     * other stored value into Alipay.
     */
    private int payType;

    public RechargeNormalView(Context context) {
        super(context);
        init(context);
    }

    public RechargeNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RechargeNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in init; without it the bus would keep the detached view
        // and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    public com.orhanobut.dialogplus.OnClickListener onClickListener = new com.orhanobut.dialogplus.OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                default:
                    break;
                // Tapping the outer layout or the close icon dismisses the dialog without paying.
                case R.id.rvLayout:
                case R.id.ivClose:
                    dialog.dismiss();
                    break;
                case R.id.activity_payment_weixin_pay_icon:
                case R.id.activity_payment_weixin_pay:
                    // A channel tap changes only the field and the two icons; the choice is not
                    // written back to the "pay_type" preference here.
                    payType = Constant.RECHARGE_TYPE_WEIXIN;
                    wxPayImage.setImageResource(R.mipmap.gou);
                    aliPayImage.setImageResource(R.mipmap.quan);
                    break;
                case R.id.activity_payment_alipay_pay_icon:
                case R.id.activity_payment_alipay_pay:
                    payType = Constant.RECHARGE_TYPE_ALIPAY;
                    wxPayImage.setImageResource(R.mipmap.quan);
                    aliPayImage.setImageResource(R.mipmap.gou);
                    break;
                case R.id.tv_pay:
                    dialog.dismiss();
                    // The dismiss is issued first, and pay() runs 300 ms later on a Handler tied
                    // to the calling thread's looper.
                    new Handler().postDelayed(() -> pay(), 300);
                    break;
                case R.id.vip_img:
                case R.id.more_pay_type:
                    // PaymentActivity opens only when user info was loaded, but the dialog is
                    // dismissed in every case.
                    if (userInfo != null && context != null) {
                        Intent intent = new Intent(context, PaymentActivity.class);
                        context.startActivity(intent);
                    }
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * POSTING runs this on the thread that posted the event. postDelayed moves the dismiss and the
     * follow-up RECHARGE_SUCCESS_SUBSCRIBE post onto the view's queue, 20 ms later.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        if (event.getMessage().equals(Constant.RECHARGE_SUCCESS)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_SUCCESS_SUBSCRIBE));
                }
            }, 20);
        }
    }


    private void init(Context context) {
        this.context = context;
        // Every constructor calls init, so each instance registers exactly once, before its layout
        // is inflated.
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_money, this);
        TextView tvZaldaviaMoney = (TextView) findViewById(R.id.tvZaldaviaMoney);
        TextView tvGiveMoney = (TextView) findViewById(R.id.tvGiveMoney);
        GridView gridView = (GridView) findViewById(R.id.gridViewRecharge);
        aliPayImage = (ImageView) findViewById(R.id.activity_payment_alipay_pay_icon);
        wxPayImage = (ImageView) findViewById(R.id.activity_payment_weixin_pay_icon);
        // Falls back to Weixin when no "pay_type" value has been saved.
        payType = SharedPreferencesUtil.getInstance().getInt("pay_type", Constant.RECHARGE_TYPE_WEIXIN);
        if (payType == Constant.RECHARGE_TYPE_WEIXIN) {
            wxPayImage.setImageResource(R.mipmap.gou);
            aliPayImage.setImageResource(R.mipmap.quan);
        } else {
            payType = Constant.RECHARGE_TYPE_ALIPAY;
            wxPayImage.setImageResource(R.mipmap.quan);
            aliPayImage.setImageResource(R.mipmap.gou);
        }
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        // A transparent selector keeps the grid from drawing its default press highlight over the
        // items.
        gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Clicking a position checks exactly that item and unchecks the rest, copying its value,
        // action and monthly flag. Without pay data the click is ignored.
        gridView.setOnItemClickListener((adapterView, view, position, id) -> {
            if (mPayData == null) {
                return;
            }
            if (paymentAmountAdapter != null && mPayData.getPayModule() != null
                    && mPayData.getPayModule().getMoneys() != null) {
                for (int j = 0; j < mPayData.getPayModule().getMoneys().size(); j++) {
                    PayMuduleItem item = mPayData.getPayModule().getMoneys().get(j);
                    if (j == position) {
                        item.setChecked(true);
                        payMoney = item.getValue();
                        action = item.getAction();
                        isMonthly = item.isMonthly();
                    } else
                        item.setChecked(false);
                }
                paymentAmountAdapter.notifyDataSetChanged();
            }
            // The label is updated even when the list is missing, so it then shows the old
            // payMoney; with payMoney 30 it reads "¥30".
            payMoneyText.setText(String.format("¥%d", payMoney));
        });
        // All data comes from the static ReadActivity instance. Without one, the grid has no
        // adapter and payMoney stays 0, so pay() only shows the tip.
        if (ReadActivity.getInstance() != null) {
            mPayData = ReadActivity.getInstance().getPayData();
            userInfo = ReadActivity.getInstance().getUserInfo();
            if (userInfo != null) {
                // The VIP money string is parsed as a float and cut to an int, so "12.8" shows as
                // "12". Missing data uses "0", and a non-numeric string throws
                // NumberFormatException.
                tvZaldaviaMoney.setText(String.valueOf((int) Float.parseFloat(userInfo.getData() != null ? userInfo.getData().getVipMoney() : "0")));
                tvGiveMoney.setText(userInfo.getData() != null ? userInfo.getData().getExtcredits2() : "0");
            }
            if (mPayData != null && mPayData.getPayModule() != null && mPayData.getPayModule().getMoneys() != null) {
                List<PayMuduleItem> moneyList = mPayData.getPayModule().getMoneys();
                paymentAmountAdapter = new PaymentAmountAdapter(context, moneyList);
                gridView.setAdapter(paymentAmountAdapter);
                // If several items are pre-checked, the last one wins; if none is checked,
                // payMoney stays 0.
                for (PayMuduleItem payMuduleItem : moneyList) {
                    if (payMuduleItem.isChecked()) {
                        payMoney = payMuduleItem.getValue();
                    }
                }
                payMoneyText.setText(String.format("¥%d", payMoney));
            }
        }
    }

    public void setDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }


    /**
     * Builds the payType, totalMoney, action and monthly extras. FLAG_ACTIVITY_REORDER_TO_FRONT
     * brings an existing RechargeDialogActivity in the task forward instead of starting a second
     * one.
     */
    public void pay() {
        if (payMoney > 0) {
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
