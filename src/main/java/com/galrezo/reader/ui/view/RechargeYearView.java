/*
 * Shows a membership purchase panel with a list of plans, a payment-method toggle and an optional
 * coupon, and starts RechargeDialogActivity with the resulting price. init takes plan data from
 * ReadActivity's current instance, uses the first recommended plan, and applies the data's default
 * coupon if there is one. Tapping a plan updates payMoney, action and isMonthly. The host
 * DialogPlus sends its clicks through onClickListener, which switches the method, opens the coupon
 * list, or dismisses the dialog and then pays. Bus events replace the coupon on SELECT_COUPON and
 * close the dialog on RECHARGE_SUCCESS.
 */
package com.galrezo.reader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.view.BaseFrameLayout;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.CouponsInfo;
import com.galrezo.reader.bean.MonthlyMuduleItem;
import com.galrezo.reader.bean.PackYearData;
import com.galrezo.reader.ui.activity.MyCouponsActivity;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.ui.activity.RechargeDialogActivity;
import com.galrezo.reader.ui.adapter.NewVipItemAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeYearView extends BaseFrameLayout {

    private Context context;
    private RecyclerView recyclerView;
    private ImageView aliPayImage, wxPayImage;
    private RelativeLayout couponRl;
    private NewVipItemAdapter adapter;
    private TextView couponText, payMoneyText;
    /**
     * Null means no discount. When set, pay sends its dcid and subtracts its amount from
     * totalMoney.
     */
    private CouponsInfo couponsInfo;

    private DialogPlus dialog = null;
    /**
     * Full plan price before any coupon. It stays 0 until a recommended plan or a tap sets it, and
     * pay refuses 0.
     */
    private int payMoney = 0;
    private int payType;
    private List<MonthlyMuduleItem> monthlyItems;
    private PackYearData mPayData;
    /**
     * Copied from the selected plan and passed to the payment activity unchanged, along with
     * isMonthly.
     */
    private String action;
    private boolean isMonthly;

    public RechargeYearView(Context context) {
        super(context);
        init(context);
    }

    public RechargeYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RechargeYearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On RECHARGE_SUCCESS it waits 20 ms, dismisses the host dialog if one was set, and posts
     * RECHARGE_SUCCESS_SUBSCRIBE even when no dialog exists. On SELECT_COUPON the event object
     * must be a CouponsInfo. It replaces the current coupon, shows the coupon row and reprices the
     * label, so a price of 30 with a coupon of 5 shows 25.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        if (event.getMessage().equals(Constant.RECHARGE_SUCCESS)) {
            this.postDelayed(() -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_SUCCESS_SUBSCRIBE));

            }, 20);
        } else if (event.getMessage().equals(Constant.SELECT_COUPON)) {
            couponsInfo = (CouponsInfo) event.getObject();
            couponRl.setVisibility(VISIBLE);
            couponText.setText("(" + couponsInfo.getAmount() + "元充值抵用券) -￥" + couponsInfo.getAmount());
            payMoneyText.setText("劵后" + (payMoney - couponsInfo.getAmount()) + "元，立即支付");
        }
    }

    @SuppressLint("DefaultLocale")
    private void init(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_year, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        couponRl = (RelativeLayout) findViewById(R.id.activity_recharge_coupon_layout);
        aliPayImage = (ImageView) findViewById(R.id.activity_payment_alipay_pay_icon);
        wxPayImage = (ImageView) findViewById(R.id.activity_payment_weixin_pay_icon);
        couponText = (TextView) findViewById(R.id.activity_recharge_coupon_text);
        payMoneyText = (TextView) findViewById(R.id.tv_pay);

        // Restores the last method from preferences, with the WEIXIN constant as the default. Any
        // stored value other than WEIXIN is treated as ALIPAY, so payType always ends up as one of
        // the two.
        payType = SharedPreferencesUtil.getInstance().getInt("pay_type", Constant.RECHARGE_TYPE_WEIXIN);
        if (payType == Constant.RECHARGE_TYPE_WEIXIN){
            wxPayImage.setImageResource(R.mipmap.gou);
            aliPayImage.setImageResource(R.mipmap.quan);
        } else {
            payType = Constant.RECHARGE_TYPE_ALIPAY;
            wxPayImage.setImageResource(R.mipmap.quan);
            aliPayImage.setImageResource(R.mipmap.gou);
        }  //默认是微信支付
        // With no ReadActivity instance, no pay data, no monthly module or an empty plan list,
        // setup ends early. No adapter or tap listener is set and payMoney stays 0, so paying only
        // shows the select tip.
        if (ReadActivity.getInstance() != null) {
            mPayData = ReadActivity.getInstance().getPayData();
            if (mPayData != null && mPayData.getMonthlyModule() != null) {
                monthlyItems = mPayData.getMonthlyModule().getItems();
            } else {
                return;
            }
            if (monthlyItems != null && monthlyItems.size() > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.setHasFixedSize(true);
                adapter = new NewVipItemAdapter(context);
                recyclerView.setAdapter(adapter);
                // Only the first plan is given to the adapter, but the recommendation scan and the
                // tap handler both walk the full list.
                adapter.addAll(monthlyItems.subList(0, 1));
                // The first recommended plan is used. If no plan is flagged, payMoney, action and
                // isMonthly keep their defaults.
                for (int i = 0; i < monthlyItems.size(); i++) {
                    if (monthlyItems.get(i).isRecommend()) {
                        payMoney = monthlyItems.get(i).getPrice();
                        action = monthlyItems.get(i).getAction();
                        isMonthly = monthlyItems.get(i).isMonthly();
                        break;
                    }
                }
                couponsInfo = null;
                if (mPayData.getDefaultDisountCoupon() != null) {
                    couponsInfo = mPayData.getDefaultDisountCoupon();
                }
                // A default coupon shows the discounted price; a price of 30 with a coupon of 5
                // gives 25.
                if (couponsInfo != null) {     //有默认优惠券
                    couponRl.setVisibility(VISIBLE);
                    couponText.setTextColor(Color.parseColor("#F65C78"));
                    couponText.setText("(" + couponsInfo.getAmount() + "元充值抵用券) -￥" + couponsInfo.getAmount());
                    payMoneyText.setText("劵后" + (payMoney - couponsInfo.getAmount()) + "元，立即支付");
                } else {
                    couponRl.setVisibility(GONE);
                    couponText.setText("暂无优惠券可用");
                    couponText.setTextColor(Color.parseColor("#999999"));
                    payMoneyText.setText("立即开通");
                }
                // Single choice: the tapped index becomes the only recommended plan, and its
                // price, action and monthly flag become current.
                adapter.setOnItemClickListener(index -> {
                    for (int i = 0; i < monthlyItems.size(); i++) {
                        if (i == index) {
                            monthlyItems.get(i).setRecommend(true);
                            payMoney = monthlyItems.get(i).getPrice();
                            action = monthlyItems.get(i).getAction();
                            isMonthly = monthlyItems.get(i).isMonthly();
                        } else {
                            monthlyItems.get(i).setRecommend(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The label shows the price less the chosen coupon, as pay() charges it.
                    payMoneyText.setText(String.format("券后%d元，立即开通", payMoney - (couponsInfo != null ? couponsInfo.getAmount() : 0)));
                });
            }
        }

    }

    public void setDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    /**
     * Handles clicks inside the host DialogPlus. The close ids dismiss it. The ALIPAY and WEIXIN
     * ids set payType and swap the two check images. Either coupon id opens MyCouponsActivity with
     * the price before discount.
     */
    public com.orhanobut.dialogplus.OnClickListener onClickListener = new com.orhanobut.dialogplus.OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.ivClose:
                case R.id.rvLayout:
                    dialog.dismiss();
                    break;
                case R.id.activity_payment_alipay_pay:
                case R.id.activity_payment_alipay_pay_icon: {
                    payType = Constant.RECHARGE_TYPE_ALIPAY;
                    wxPayImage.setImageResource(R.mipmap.quan);
                    aliPayImage.setImageResource(R.mipmap.gou);
                    break;
                }
                case R.id.activity_payment_weixin_pay_icon:
                case R.id.activity_payment_weixin_pay: {
                    payType = Constant.RECHARGE_TYPE_WEIXIN;
                    wxPayImage.setImageResource(R.mipmap.gou);
                    aliPayImage.setImageResource(R.mipmap.quan);
                    break;
                }
                case R.id.activity_recharge_coupon_text:
                case R.id.activity_recharge_coupon_layout: {
                    Intent intent = new Intent(context, MyCouponsActivity.class);
                    intent.putExtra("fromRead", true);
                    intent.putExtra("payAmount", payMoney);
                    context.startActivity(intent);
                    break;
                }
                // Dismisses first, then runs pay 300 ms later on a Handler tied to the current
                // thread's looper, so the payment screen starts after the dismissal.
                case R.id.tv_pay: {
                    dialog.dismiss();
                    new Handler().postDelayed(() -> {
                        pay();
                    }, 300);
                    break;
                }
            }
        }
    };

    /**
     * 直接调用充值方法
     */
    public void pay() {
        // The positive-price check uses the price before the coupon. With a coupon, dcid is added
        // and totalMoney is overwritten with the price minus the coupon, so 30 and 5 send 25;
        // without one, the full price goes out with no dcid.
        if (payMoney > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("payType", payType);
            bundle.putInt("totalMoney", payMoney);
            bundle.putString("action",action);
            bundle.putBoolean("monthly",isMonthly);
            if (couponsInfo != null) {
                bundle.putInt("dcid", couponsInfo.getDcid());
                bundle.putInt("totalMoney", payMoney - couponsInfo.getAmount());
            }
            Intent intent = new Intent();
            intent.setClass(context, RechargeDialogActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }else {
            ToastUtils.showSingleToast(R.string.text_recharge_select_tips);
        }
    }
}
