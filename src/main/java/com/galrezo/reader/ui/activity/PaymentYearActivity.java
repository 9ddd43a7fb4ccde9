/*
 * Shows a purchase screen that offers two lists from PayYearPresenter: a vertical list of
 * monthly-module items and a horizontal list of fixed pay amounts. It also offers a choice between
 * two payment methods. Tapping a row in either list clears the selection in the other list and
 * copies that row's price, action and monthly flag into payMoney, action and isMonthly, so the
 * last chosen offer is what the pay button sends. The pay button passes those values and payType
 * to RechargeDialogActivity in a Bundle. The screen closes itself when a RECHARGE_SUCCESS message
 * arrives on the EventBus.
 */
package com.galrezo.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.MonthlyMuduleItem;
import com.galrezo.reader.bean.PackYearData;
import com.galrezo.reader.bean.PayMuduleItem;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.NewPaymentAmountAdapter;
import com.galrezo.reader.ui.adapter.NewVipDialogItemAdapter;
import com.galrezo.reader.ui.contract.PayYearContract;
import com.galrezo.reader.ui.presenter.PayYearPresenter;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PayYearContract.View so the presenter can deliver offers through showData and show or
 * hide the loading dialog.
 */
public class PaymentYearActivity extends BaseActivity<PayYearPresenter> implements PayYearContract.View {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.activity_payment_weixin_pay_icon)
    ImageView wxPayImage;
    @BindView(R.id.activity_payment_tip_title)
    TextView tipTitle;
    @BindView(R.id.activity_payment_tip_text)
    TextView tipTextView;
    @BindView(R.id.activity_payment_alipay_pay_icon)
    ImageView aliPayImage;
    @BindView(R.id.normal_recycler_view)
    RecyclerView normalRecyclerView;
    /**
     * Holds the last non-null response given to showData. The click listeners read it and change
     * its checked flags, which is safe because they are attached only in showData after this field
     * is set.
     */
    private PackYearData mData;
    /**
     * Holds the price of the selected offer. It stays 0 until a recommended monthly item is found
     * or the user taps a row, and while it is 0 the pay button does nothing.
     */
    private int payMoney = 0;
    /**
     * After initData this holds Constant.RECHARGE_TYPE_WEIXIN or Constant.RECHARGE_TYPE_ALIPAY.
     * The two payment-method cases in onViewClicked keep it in step with the icons.
     */
    private int payType;
    private List<MonthlyMuduleItem> monthlyItems;
    private NewVipDialogItemAdapter adapter;
    /**
     * Set together with payMoney and isMonthly from the same selected offer, and forwarded
     * unchanged to RechargeDialogActivity.
     */
    private String action;
    private NewPaymentAmountAdapter paymentAmountAdapter;
    private boolean isMonthly;

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        setContentView(R.layout.activity_payment_year);
    }

    /**
     * Runs on the main thread for each MessageEvent posted to the default bus while this activity
     * is registered. Only the recharge-success message finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPostThread(MessageEvent event) {
        if (event.getMessage().equals(Constant.RECHARGE_SUCCESS)) {
            finish();
        }

    }
    @Override
    public void configViews() {
        // Paired with the unregister in onDestroy. Without this registration a completed recharge
        // would not close this screen.
        EventBus.getDefault().register(this);
        initPresenter(new PayYearPresenter(this));
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initData() {
        // Only requests the offers here. The lists and the default selection are filled later in
        // showData.
        mPresenter.getPayData(AbsHashParams.getMap());
        // 1102 = WeChat Pay, 1107 = Alipay
        payType = SharedPreferencesUtil.getInstance().getInt("pay_type", Constant.RECHARGE_TYPE_WEIXIN);
        // Only the WeChat value keeps WeChat selected. Any other stored number falls through to
        // Alipay, and payType is overwritten so it matches the icons. The chosen method gets
        // R.mipmap.gou and the other gets R.mipmap.quan.
        if (payType == Constant.RECHARGE_TYPE_WEIXIN) {
            wxPayImage.setImageResource(R.mipmap.gou);
            aliPayImage.setImageResource(R.mipmap.quan);
        } else {
            payType = Constant.RECHARGE_TYPE_ALIPAY;
            wxPayImage.setImageResource(R.mipmap.quan);
            aliPayImage.setImageResource(R.mipmap.gou);
        }
    }

    @OnClick({R.id.activity_payment_weixin_pay, R.id.activity_payment_weixin_pay_icon, R.id.activity_payment_alipay_pay_icon, R.id.activity_payment_alipay_pay, R.id.activity_payment_pay_btn, R.id.back_iv})
    public void onViewClicked(View view) {
        // A payment row and its icon select the same method, so each pair of ids shares a case.
        switch (view.getId()) {
            case R.id.activity_payment_alipay_pay_icon:
            case R.id.activity_payment_alipay_pay:
                payType = Constant.RECHARGE_TYPE_ALIPAY;
                wxPayImage.setImageResource(R.mipmap.quan);
                aliPayImage.setImageResource(R.mipmap.gou);
                break;
            case R.id.activity_payment_pay_btn:
                // Both values must be set before anything starts. For example, after picking a
                // monthly item priced 30 with WeChat selected, the Bundle carries payType
                // RECHARGE_TYPE_WEIXIN, totalMoney 30, and that item's action and monthly flag.
                if (payMoney != 0 && payType != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("payType", payType);
                    bundle.putInt("totalMoney", payMoney);
                    bundle.putString("action", action);
                    bundle.putBoolean("monthly", isMonthly);
                    Intent intent = new Intent();
                    intent.setClass(this, RechargeDialogActivity.class);
                    intent.putExtras(bundle);
                    // REORDER_TO_FRONT brings an already running RechargeDialogActivity to the
                    // front instead of stacking a second instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                break;
            case R.id.activity_payment_weixin_pay_icon:
            case R.id.activity_payment_weixin_pay:
                payType = Constant.RECHARGE_TYPE_WEIXIN;
                wxPayImage.setImageResource(R.mipmap.gou);
                aliPayImage.setImageResource(R.mipmap.quan);
                break;
            case R.id.back_iv:
                finish();
                break;

        }
    }


    @Override
    public void showData(PackYearData data) {
        // A null response leaves the screen and every field untouched.
        if (data == null) {
            return;
        }
        this.mData = data;

        // Creates new adapters and layout managers on each call, so a later response replaces the
        // monthly list instead of adding to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        adapter = new NewVipDialogItemAdapter(mContext);
        // The listeners are attached only here, which is why they can use mData without a null
        // check.
        adapter.setOnItemClickListener(newVipDialogListener);
        recyclerView.setAdapter(adapter);
        if (mData.getMonthlyModule() != null) {
            monthlyItems = mData.getMonthlyModule().getItems();
            if (monthlyItems != null && monthlyItems.size() > 0) {
                adapter.addAll(monthlyItems);
                // Stops at the first item flagged recommend, so when several are flagged the
                // earliest one becomes the default offer. If none is flagged, payMoney, action and
                // isMonthly keep their earlier values.
                for (int i = 0; i < monthlyItems.size(); i++) {
                    if (monthlyItems.get(i).isRecommend()) {
                        payMoney = monthlyItems.get(i).getPrice();
                        action = monthlyItems.get(i).getAction();
                        isMonthly = monthlyItems.get(i).isMonthly();
                        break;
                    }
                }

            }
        }

        // The horizontal amount list is built only when the pay module carries a money list.
        // Without it paymentAmountAdapter stays null, and the monthly listener checks for that.
        if (mData.getPayModule() != null && mData.getPayModule().getMoneys() != null) {
            List<PayMuduleItem> moneyList = mData.getPayModule().getMoneys();

            LinearLayoutManager normalLayoutManager = new LinearLayoutManager(mContext);
            normalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            normalRecyclerView.setLayoutManager(normalLayoutManager);
            normalRecyclerView.setHasFixedSize(true);
            paymentAmountAdapter = new NewPaymentAmountAdapter(this);
            normalRecyclerView.setAdapter(paymentAmountAdapter);
            paymentAmountAdapter.setOnItemClickListener(newPaymentAmountListener);
            paymentAmountAdapter.addAll(moneyList);
        }
        // Without a bottom tip, both tip views are hidden.
        if (data.getTip_bottom() != null) {
            tipTextView.setText(data.getTip_bottom().getSubTxt());
            tipTitle.setText((data.getTip_bottom().getTitle()));
        } else {
            tipTextView.setVisibility(View.GONE);
            tipTitle.setVisibility(View.GONE);
        }
        // Saves the response's auth_id in SharedPreferences under the key auth_id on every
        // non-null response.
        SharedPreferencesUtil.getInstance().putString("auth_id", data.getAuth_id());
    }

    /**
     * Tapping monthly row N unchecks every pay amount and marks only row N as recommend, so the
     * recommend flag doubles as the selection marker. For example, tapping position 1 of three
     * items sets recommend to false, true, false and copies item 1's price, action and monthly
     * flag.
     */
    RecyclerArrayAdapter.OnItemClickListener newVipDialogListener = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (paymentAmountAdapter != null &&
                    mData.getPayModule() != null &&
                    mData.getPayModule().getMoneys() != null) {
                for (int i = 0; i < mData.getPayModule().getMoneys().size(); i++) {
                    mData.getPayModule().getMoneys().get(i).setChecked(false);
                }
                paymentAmountAdapter.notifyDataSetChanged();
            }
            if (monthlyItems != null) {
                for (int i = 0; i < monthlyItems.size(); i++) {
                    monthlyItems.get(i).setRecommend(position == i);
                }
                adapter.notifyDataSetChanged();
                payMoney = monthlyItems.get(position).getPrice();
                action = monthlyItems.get(position).getAction();
                isMonthly = monthlyItems.get(position).isMonthly();
            }
        }
    };

    /**
     * Works like the monthly listener in reverse. It clears every recommend flag, checks only the
     * tapped amount, and takes payMoney from getValue rather than getPrice. The selected values
     * change only when the money list exists.
     */
    RecyclerArrayAdapter.OnItemClickListener newPaymentAmountListener = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (monthlyItems != null) {
                for (int i = 0; i < monthlyItems.size(); i++) {
                    monthlyItems.get(i).setRecommend(false);
                }
            }
            adapter.notifyDataSetChanged();
            if (paymentAmountAdapter != null &&
                    mData.getPayModule() != null &&
                    mData.getPayModule().getMoneys() != null) {
                for (int i = 0; i < mData.getPayModule().getMoneys().size(); i++) {
                    mData.getPayModule().getMoneys().get(i).setChecked(position == i);
                }
                paymentAmountAdapter.notifyDataSetChanged();
                payMoney = mData.getPayModule().getMoneys().get(position).getValue();
                action = mData.getPayModule().getMoneys().get(position).getAction();
                isMonthly = mData.getPayModule().getMoneys().get(position).isMonthly();
            }
        }
    };

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    protected void onDestroy() {
        // Unregistering after super stops the bus from delivering events to this finished
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
