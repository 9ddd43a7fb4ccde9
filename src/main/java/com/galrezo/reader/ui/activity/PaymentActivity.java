/*
 * Lets the user pick a recharge amount, a payment method and a coupon, then passes the order to
 * RechargeDialogActivity. configViews registers with EventBus, installs the PayYearPresenter and
 * reads any coupon from the launching intent. initData requests the pay options and the user
 * balance, and showData fills the amount grid and picks a default item and coupon. Item taps and
 * the coupon screen's result change payMoney, action, isMonthly and couponsInfo, which the pay
 * button reads to build the order bundle. A RECHARGE_SUCCESS event opens a reward dialog, and
 * onDestroy undoes the EventBus registration and the user-info subscription.
 */
package com.galrezo.reader.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.views.TitleLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.CouponsInfo;
import com.galrezo.reader.bean.PackYearData;
import com.galrezo.reader.bean.PayMuduleItem;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.UserInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.PaymentAmountAdapter;
import com.galrezo.reader.ui.contract.PayYearContract;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.PayYearPresenter;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.galrezo.reader.ui.view.PayGivePrizaView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentActivity extends BaseActivity<PayYearPresenter> implements  PayYearContract.View {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.activity_payment_tip_title)
    TextView tipTitle;
    @BindView(R.id.activity_payment_tip_text)
    TextView tipTextView;
    @BindView(R.id.activity_payment_amount_gridView)
    GridView payAmountView;
    @BindView(R.id.activity_payment_weixin_pay_icon)
    ImageView wxPayImage;
    @BindView(R.id.activity_payment_alipay_pay_icon)
    ImageView aliPayImage;
    @BindView(R.id.payment_activity_account_coin)
    TextView coinText;
    @BindView(R.id.payment_activity_account_read)
    TextView readText;
    @BindView(R.id.activity_recharge_coupon_layout)
    RelativeLayout couponLayout;
    @BindView(R.id.activity_recharge_coupon_text)
    TextView couponText;
    @BindView(R.id.activity_payment_pay_btn)
    TextView payBtn;
    @BindView(R.id.tv_pay_ifo)
    TextView payInfoText;
    private int payType = Constant.RECHARGE_TYPE_WEIXIN; //支付方式，微信，支付宝
    private PaymentAmountAdapter paymentAmountAdapter;
    /**
     * Selected amount in whole units. It stays 0 until showData finds a checked item or the user
     * taps one, and the pay button does nothing while it is 0.
     */
    private int payMoney = 0;
    private String action;
    private boolean isMonthly;
    Intent intent;

    private PackYearData mData;
    /**
     * Coupon applied to the order. It comes from the launching intent, from the coupon screen's
     * result, or is picked automatically from mData's discount coupons, and the pay button reads
     * it.
     */
    private CouponsInfo couponsInfo;

    /**
     * Coupon values from the launching intent. showData uses them only when all three are
     * positive.
     */
    private int couponId;
    private int couponMoney;
    private int couponMinMoney;

    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from login: a successful login reloads the page data, and any other result
        // closes this screen.
        if (requestCode == Constant.REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                initData();
            } else {
                finish();
            }
        } else if (requestCode == 10086 && resultCode == RESULT_OK && data != null) {
            couponsInfo = data.getParcelableExtra("couponsInfo");
            couponText.setTextColor(Color.parseColor("#F65C78"));
            couponText.setText("(" + couponsInfo.getAmount() + "元充值抵用券) -￥" + couponsInfo.getAmount());
            payBtn.setText("劵后" + (payMoney - couponsInfo.getAmount()) + "元，立即支付");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void configViews() {
        // Registered here and unregistered in onDestroy, so RECHARGE_SUCCESS events reach
        // onMessageEventPostThread only while this screen exists.
        EventBus.getDefault().register(this);
        titleLayout.getTitleTv().setText(R.string.text_pay);

        // initData calls getPayData on mPresenter, so it relies on this presenter being set.
        initPresenter(new PayYearPresenter(this));

        //判断是否有优惠券进来的
        Intent couponsIntent = getIntent();
        if (couponsIntent != null) {
            couponsInfo = couponsIntent.getParcelableExtra("couponsInfo");
            if (couponsInfo != null) {
                couponId = couponsInfo.getDcid();
                couponMoney = couponsInfo.getAmount();
                couponMinMoney = couponsInfo.getMin_use_amount();
            } else {
                // Without a CouponsInfo extra, the values fall back to separate int extras that
                // default to 0, and 0 keeps showData's intent-coupon branch off.
                couponId = couponsIntent.getIntExtra("couponsId", 0);
                couponMoney = couponsIntent.getIntExtra("couponsAmount", 0);
                couponMinMoney = couponsIntent.getIntExtra("couponsMinAmount", 0);
            }
        }

        // Given the anonymous userInfoView below rather than this activity, so balance results go
        // to that object's onSuccess.
        userInfoPresenter = new UserInfoPresenter(userInfoView);
    }

    @Override
    public void initData() {
        // The result arrives later in showData; the local setup below does not wait for it.
        mPresenter.getPayData(AbsHashParams.getMap());
        intent = getIntent();
        // Restores the saved payment method. Any stored value other than WeChat is treated as
        // Alipay, so payType ends as one of the two.
        payType = SharedPreferencesUtil.getInstance().getInt("pay_type", Constant.RECHARGE_TYPE_WEIXIN);
        if (payType == Constant.RECHARGE_TYPE_WEIXIN) {
            //使用微信支付
            wxPayImage.setImageResource(R.mipmap.gou);
            aliPayImage.setImageResource(R.mipmap.quan);
        } else {
            payType = Constant.RECHARGE_TYPE_ALIPAY;
            //使用支付宝支付
            wxPayImage.setImageResource(R.mipmap.quan);
            aliPayImage.setImageResource(R.mipmap.gou);
        }
        userInfoPresenter.getUserInfo(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
        // A transparent selector hides the grid's default highlight; selection is shown through
        // each item's checked flag, and the adapter is notified when that flag changes.
        payAmountView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        payAmountView.setOnItemClickListener((parent, view, position, id) -> {
            String info = "";
            // Taps that arrive before showData has stored server data are ignored.
            if (null == mData) {
                return;
            }
            if (paymentAmountAdapter != null && mData.getPayModule() != null && mData.getPayModule().getMoneys() != null) {
                // Only the tapped position stays checked, and its value, action, monthly flag and
                // give text become the current selection.
                for (int i = 0; i < mData.getPayModule().getMoneys().size(); i++) {
                    PayMuduleItem payItem = mData.getPayModule().getMoneys().get(i);
                    if (i == position) {
                        payItem.setChecked(true);
                        payMoney = payItem.getValue();
                        action = payItem.getAction();
                        isMonthly = payItem.isMonthly();
                        info = payItem.getGiveTxt();
                    } else {
                        payItem.setChecked(false);
                    }
                }
                paymentAmountAdapter.notifyDataSetChanged();
                setPayInfo(info);
                updateCouponView(payMoney);
            }
        });

    }

    /**
     * Scans mData's discount coupons and keeps the last one whose minimum use amount is at most
     * payAmount. For example, with minimums 50, 100 and 200 and payAmount 100, the 100 coupon is
     * kept if it comes after the 50 one. couponsInfo is cleared first, so a coupon chosen earlier
     * is dropped when no coupon fits the new amount.
     */
    private void updateCouponView(int payAmount) {
        couponsInfo = null;
        if (mData.getDiscountCoupons() != null) {
            for (CouponsInfo coupon : mData.getDiscountCoupons()) {
                if (coupon.getMin_use_amount() <= payAmount) {
                    couponsInfo = coupon;
                }
            }
        }

        if (couponsInfo != null) {
            couponText.setTextColor(Color.parseColor("#F65C78"));
            couponText.setText("(" + couponsInfo.getAmount() + "元充值抵用券) -￥" + couponsInfo.getAmount());
            payBtn.setText("劵后" + (payAmount - couponsInfo.getAmount()) + "元，立即支付");
        } else {
            couponText.setText("暂无优惠券可用");
            couponText.setTextColor(Color.parseColor("#999999"));
            payBtn.setText("立即支付");
        }
    }

    // 设置基本数据
    private void setPayInfo(String info) {
        // Builds "¥<amount>  <info>" and enlarges and colors only the digits. For payMoney 30 the
        // text is "¥30  ..." and both spans cover indices 1 to 3, just after the ¥ sign.
        StringBuilder builder = new StringBuilder(16);
        String showContent = builder.append("¥").append(payMoney).append("  ").append(info)
                .toString();
        SpannableString span = new SpannableString(showContent);
        int digitCount = String.valueOf(payMoney).length();
        span.setSpan(new RelativeSizeSpan(1.5f), 1, 1 + digitCount,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#F65C78")), 1, 1 + digitCount,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        payInfoText.setText(span);
    }


    /**
     * 充值成功后弹出赠送提示
     *
     * @param messageEvent 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        // The handler runs on the main thread, so the new Handler posts there, and the reward
        // dialog opens 300 ms later.
        if (messageEvent.getMessage().equals(Constant.RECHARGE_SUCCESS)) {
            //支付成功弹窗
            new Handler().postDelayed(() -> showPayPrizaDialog(), 300);
        }
    }

    @Override
    public void showData(PackYearData data) {
        // A null response leaves mData and the screen unchanged.
        if (null == data) {
            return;
        }
        this.mData = data;
        List<PayMuduleItem> lists = null;
        if (mData.getPayModule() != null && mData.getPayModule().getMoneys() != null) {
            lists = mData.getPayModule().getMoneys();
            paymentAmountAdapter = new PaymentAmountAdapter(this, lists);
            payAmountView.setAdapter(paymentAmountAdapter);
            //设置默认选中的条件
            for (PayMuduleItem item : lists) {
                if (item.isChecked()) {
                    payMoney = item.getValue();
                    action = item.getAction();
                    isMonthly = item.isMonthly();
                    setPayInfo(item.getGiveTxt());
                    break;
                }
            }
        }

        //设置优惠券，如果存在优惠券且优惠券可用时，设置金额默认优惠券最小可用金额选项
        if (couponId > 0 && couponMoney > 0 && couponMinMoney > 0 && lists != null) {
            couponLayout.setVisibility(View.VISIBLE);

            PayMuduleItem selectedItem = null;
            if (payMoney < couponMinMoney) {
                int sum = 0;
                for (int i = 0; i < lists.size(); i++) {
                    PayMuduleItem item = lists.get(i);
                    //最小值要大于本次选中的值，且只要一个选中状态
                    if (item.getValue() >= couponMinMoney && sum == 0) {
                        lists.get(i).setChecked(true);
                        payMoney = item.getValue();
                        action = item.getAction();
                        isMonthly = item.isMonthly();
                        selectedItem = item;
                        sum += 1;
                    } else {
                        lists.get(i).setChecked(false);
                    }

                }
            }

            // The adapter is non-null here because a non-null lists means this call has just
            // created it.
            paymentAmountAdapter.notifyDataSetChanged();
            if (selectedItem != null) {
                setPayInfo(selectedItem.getGiveTxt());
            }

            couponText.setTextColor(Color.parseColor("#F65C78"));
            couponText.setText("(" + couponMoney + "元充值抵用券) -￥" + couponMoney);
            // The discount shown in this branch comes from the intent's couponMoney.
            payBtn.setText("劵后" + (payMoney - couponMoney) + "元，立即支付");

        } else if (mData.getDiscountCoupons() != null && mData.getDiscountCoupons().size() > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            //先默认排序
            Collections.sort(mData.getDiscountCoupons());
            for (CouponsInfo coupon : mData.getDiscountCoupons()) {
                if (coupon.getMin_use_amount() <= payMoney) {
                    couponsInfo = coupon;
                }
            }

            if (couponsInfo != null) {
                couponText.setTextColor(Color.parseColor("#F65C78"));
                couponText.setText("(" + couponsInfo.getAmount() + "元充值抵用券) -￥" + couponsInfo.getAmount());
                payBtn.setText("劵后" + (payMoney - couponsInfo.getAmount()) + "元，立即支付");
            } else {
                couponText.setTextColor(Color.parseColor("#999999"));
                couponText.setText("暂无优惠券可用");
                payBtn.setText("立即支付");
            }

        } else {
            couponLayout.setVisibility(View.GONE);
        }

        // Without a bottom tip, both the tip title and the tip text are hidden.
        if (data.getTip_bottom() != null) {
            tipTextView.setText(data.getTip_bottom().getSubTxt());
            tipTitle.setText(data.getTip_bottom().getTitle());
        } else {
            tipTextView.setVisibility(View.GONE);
            tipTitle.setVisibility(View.GONE);
        }
        // Saves the server's auth_id to shared preferences on each non-null load.
        SharedPreferencesUtil.getInstance().putString("auth_id", data.getAuth_id());
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @OnClick({R.id.activity_payment_weixin_pay, R.id.activity_payment_alipay_pay, R.id.activity_payment_pay_btn, R.id.activity_recharge_coupon_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_payment_weixin_pay: //微信支付
            case R.id.activity_payment_weixin_pay_icon: {
                payType = Constant.RECHARGE_TYPE_WEIXIN;
                wxPayImage.setImageResource(R.mipmap.gou);
                aliPayImage.setImageResource(R.mipmap.quan);
            }
            break;
            case R.id.activity_payment_alipay_pay: //支付宝支付
            case R.id.activity_payment_alipay_pay_icon: {
                payType = Constant.RECHARGE_TYPE_ALIPAY;
                wxPayImage.setImageResource(R.mipmap.quan);
                aliPayImage.setImageResource(R.mipmap.gou);
            }
            break;
            case R.id.activity_payment_pay_btn: {
                // No order is started while no amount is selected or payType is 0.
                if (payMoney == 0 || payType == 0)
                    return;
                Bundle bundle = new Bundle();
                bundle.putInt("payType", payType);
                bundle.putInt("totalMoney", payMoney);
                bundle.putString("action", action);
                bundle.putBoolean("monthly", isMonthly);

                // With a coupon, the coupon id is sent as dcid and totalMoney is overwritten with
                // the discounted amount, e.g. 100 with a 20 coupon sends 80.
                if (couponsInfo != null) {
                    bundle.putInt("dcid", couponsInfo.getDcid());
                    bundle.putInt("totalMoney", payMoney - couponsInfo.getAmount());
                }
                Intent intent = new Intent();
                intent.setClass(this, RechargeDialogActivity.class);
                intent.putExtras(bundle);
                // REORDER_TO_FRONT brings an existing RechargeDialogActivity forward instead of
                // stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

            }
            break;
            case R.id.activity_recharge_coupon_layout: {
                // Sends the current amount; the chosen coupon returns through onActivityResult
                // under request code 10086.
                Intent intent = new Intent(mContext, MyCouponsActivity.class);
                intent.putExtra("payAmount", payMoney);
                startActivityForResult(intent, 10086);
            }
            break;
            default:
                break;

        }
    }

    /**
     * Receives the UserInfoPresenter callbacks apart from the PayYearContract methods the activity
     * implements. Only onSuccess acts; the other callbacks are empty.
     */
    private final UserInfoContract.View userInfoView = new UserInfoContract.View() {

        @Override
        public <T> void onSuccess(T entity, int whichRequestApi) {
            // Only request id 3 is handled, and its entity is cast to UserInfoEntity.
            if (whichRequestApi == 3) {
                UserInfoEntity userInfoEntity = (UserInfoEntity) entity;
                UserInfo userInfo = userInfoEntity.getData();
                if (userInfo != null && userInfo.getData() != null) {
                    UserInfo.UserMoney userMoney = userInfo.getData();
                    // The VIP balance arrives as a string, is parsed as a float and truncated,
                    // e.g. "12.8" shows 12. A null or non-numeric string throws here.
                    coinText.setText(String.valueOf((int) Float.parseFloat(userMoney.getVipMoney())));
                    readText.setText(userMoney.getExtcredits2());
                }
            }
        }

        @Override
        public void onFailStatus(int msgId, int failType) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showLoading() {

        }
    };

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before configViews has created the
        // presenter.
        if (userInfoPresenter != null) {
            userInfoPresenter.unSubscribe();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds a centered, cancelable DialogPlus with PayGivePrizaView as both content and click
     * handler. The view is handed the dialog before it is shown.
     */
    private void showPayPrizaDialog() {
        final PayGivePrizaView payGivePrizaView = new PayGivePrizaView(mContext);
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(payGivePrizaView))
                .setCancelable(true)
                .setOnClickListener(payGivePrizaView.onClickListener)
                .setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_88000000)
                .setGravity(Gravity.CENTER)
                .create();
        payGivePrizaView.setDialog(dialog);
        dialog.show();
    }
}
