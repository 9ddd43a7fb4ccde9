/*
 * Shows the user's coupons in three swipeable tabs (available, used and expired), each a
 * CouponsAvailableFragment told its tab by a text and type argument. configViews reads the launch
 * extras and builds the fragments, then initViewPager wires a MagicIndicator tab strip to the
 * ViewPager. Only the first tab gets a listener. A coupon click can return the coupon to the
 * caller as the activity result, and a recharge request looks up coupon details through a lazily
 * created presenter and opens a payment dialog. An EventBus subscription, registered in
 * configViews and released in onDestroy, shows a follow-up dialog when a recharge is cancelled.
 */
package com.galrezo.reader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.BookCasePayModule;
import com.galrezo.reader.bean.CouponsInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.BookCaseFragmentAdapter;
import com.galrezo.reader.ui.contract.GetDcidInfoContract;
import com.galrezo.reader.ui.fragment.CouponsAvailableFragment;
import com.galrezo.reader.ui.listener.CouponsListener;
import com.galrezo.reader.ui.presenter.GetDcidInfoPresenter;
import com.galrezo.reader.ui.view.NoPayReturnView;
import com.galrezo.reader.ui.view.PayLetterView;
import com.galrezo.reader.view.HXLinePagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCouponsActivity extends BaseActivity {
    /**
     * Tab titles in page order; the navigator adapter reads its count and labels from here, so
     * this list must stay index-aligned with fragments.
     */
    private List<String> mDataList;
    private List<Fragment> fragments;
    /**
     * Set from the fromRead extra; when true, a chosen coupon is also broadcast over EventBus, not
     * only returned as the result.
     */
    private boolean fromRead = false;
    /**
     * Defaults to true, so a launch without the fromPay extra still lets a coupon click return the
     * coupon and close the screen.
     */
    private boolean fromPay = true;


    @BindView(R.id.tabLayout)
    MagicIndicator tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Created on the first goRecharge call and reused after that, together with dcidInfoView,
     * which it reports back to.
     */
    private GetDcidInfoPresenter getDcidInfoPresenter;
    private GetDcidInfoContract.View dcidInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
    }

    @Override
    public void bindEvent() {

    }

    /**
     * Runs on the main thread and acts only on the RECHARGE_CANCEL message; the dialog is posted
     * on a Handler made here, so it opens 300 ms after the event rather than inside the delivery
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPostThread(MessageEvent event) {
        if (event.getMessage().equals(Constant.RECHARGE_CANCEL)) {
            new Handler().postDelayed(() -> {
                showNoPayDialog();
            }, 300);
        }
    }


    /**
     * Builds a centred, cancelable dialog around a fresh NoPayReturnView whose own click listener
     * handles taps; the view is handed the dialog after create(), since the dialog does not exist
     * before then.
     */
    public void showNoPayDialog() {
        NoPayReturnView noPayReturnView = new NoPayReturnView(mContext);
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(noPayReturnView))
                .setCancelable(true)
                .setOnClickListener(noPayReturnView.onClickListener)
                .setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_88000000)
                .setGravity(Gravity.CENTER)
                .create();
        noPayReturnView.setDialog(dialog);
        dialog.show();
    }

    @Override
    public void configViews() {
        // This registration pairs with the unregister in onDestroy; without it the RECHARGE_CANCEL
        // subscriber never fires.
        EventBus.getDefault().register(this);
        fragments = new ArrayList<>(3);
        mDataList = new ArrayList<>(3);
        mDataList.add("可使用");
        mDataList.add("已使用");
        mDataList.add("已过期");
        // The listener below reads these fields at click time, so the values it uses are the ones
        // stored here from the launch intent.
        fromRead = getIntent().getBooleanExtra("fromRead", false);
        fromPay = getIntent().getBooleanExtra("fromPay", true);
        Bundle bundle = new Bundle();
        bundle.putString("text", "可使用");
        bundle.putInt("type", 1);
        // Only the available tab receives payAmount; when the launch omits it, Integer.MAX_VALUE
        // is passed instead.
        bundle.putInt("payAmount", getIntent().getIntExtra("payAmount", Integer.MAX_VALUE));
        CouponsAvailableFragment fragment1 = new CouponsAvailableFragment();
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        // Only this first fragment gets a listener, so clicks in the used and expired tabs reach
        // neither method below.
        fragment1.couponsListener = new CouponsListener() {
            @Override
            public void onCouponClick(CouponsInfo item) {
                // When fromPay is false a click does nothing. When true, the coupon goes back as
                // RESULT_OK data and the activity finishes, with a SELECT_COUPON broadcast sent
                // first if fromRead is set.
                if (fromPay) {
                    Intent intent = new Intent();
                    intent.putExtra("couponsInfo", item);
                    setResult(Activity.RESULT_OK, intent);
                    if (fromRead) {
                        MessageEvent messageEvent = new MessageEvent(Constant.SELECT_COUPON);// 跟阅读页插屏选中优惠券后做通信
                        messageEvent.setObject(item);
                        EventBus.getDefault().post(messageEvent);
                    }
                    finish();
                }
            }

            @Override
            public void goRecharge(CouponsInfo item) {
                // The view must exist before the presenter is built, because the presenter takes
                // it in its constructor; later calls skip both steps and reuse them.
                if (getDcidInfoPresenter == null) {
                    initDcidInfoView();
                    getDcidInfoPresenter = new GetDcidInfoPresenter(dcidInfoView);
                }
                // Starts from the shared base parameter map and adds the coupon's dcid as a
                // string, so dcid 42 is sent as "42".
                Map<String, String> params = AbsHashParams.getMap();
                params.put("dcid", String.valueOf(item.getDcid()));
                getDcidInfoPresenter.getInfo(params);
            }
        };

        Bundle bundle2 = new Bundle();
        bundle2.putString("text", "已使用");
        // Type values run 1, 3, 2 in tab order, so a tab's position is not its type.
        bundle2.putInt("type", 3);
        CouponsAvailableFragment fragment2 = new CouponsAvailableFragment();
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("text", "已过期");
        bundle3.putInt("type", 2);
        CouponsAvailableFragment fragment3 = new CouponsAvailableFragment();
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);


        // Called last so that the fragments list is complete when the pager adapter is built from
        // it.
        initViewPager();

    }

    /**
     * showInfo ignores a null module and otherwise opens the payment dialog; the loading callbacks
     * do nothing.
     */
    private void initDcidInfoView() {
        dcidInfoView = new GetDcidInfoContract.View() {
            @Override
            public void showInfo(BookCasePayModule t) {
                if (t == null) {
                    return;
                }

                showLetterPayDialog(t);
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoading() {

            }
        };
    }

    /**
     * Same dialog setup as showNoPayDialog, but around a PayLetterView built from the looked-up
     * module.
     */
    private void showLetterPayDialog(BookCasePayModule dcidInfo) {
        PayLetterView letterView = new PayLetterView(mContext, dcidInfo);
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(letterView))
                .setCancelable(true)
                .setOnClickListener(letterView.onClickListener)
                .setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_88000000)
                .setGravity(Gravity.CENTER)
                .create();
        letterView.setDialog(dialog);
        dialog.show();
    }

    /**
     * Builds one colour-transition title per mDataList entry and a short rounded line indicator,
     * then ties the strip to the pager.
     */
    private void initViewPager() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard makes the navigator see zero tabs instead of throwing if the
                // titles list has not been built.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#666666"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#F25449"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so tapping a title jumps the pager to that
                        // same page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 15 dp width instead of matching the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        // Adjust mode spreads the three titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        tabLayout.setVisibility(View.VISIBLE);
        // Keeps the indicator in step with pager scrolls and page changes; the adapter is then set
        // from the fragments built in configViews.
        ViewPagerHelper.bind(tabLayout, viewPager);
        viewPager.setAdapter(new BookCaseFragmentAdapter(getSupportFragmentManager(), fragments));
    }


    @Override
    public void initData() {

    }

    /**
     * The back arrow closes the activity without calling setResult, so a caller waiting for a
     * coupon gets the default cancelled result.
     */
    @OnClick({R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown so that no MessageEvent can reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
