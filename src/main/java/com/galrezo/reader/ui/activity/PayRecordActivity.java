/*
 * Shows the account balance and one paged list that a single RecordPager fills from either of two
 * presenter requests, picked by the showLog flag that the tab listener flips. The pager's load
 * callback reads showLog each time it runs, so switching tabs only has to swap the adapter and
 * empty text and then reload. Replies come back through onSuccess and onFail tagged with the
 * request they answer, and a reply for the tab not on screen is dropped.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.CustomerLogEntity;
import com.galrezo.reader.bean.UserRecordEntity;
import com.galrezo.reader.ui.adapter.PayLogRecordAdapter;
import com.galrezo.reader.ui.adapter.PayRecordAdapter;
import com.galrezo.reader.ui.contract.UserRecordContract;
import com.galrezo.reader.ui.presenter.UserRecordPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.RecordPager;
import com.zaldavia.dev.libs.base.activity.BaseActivity;

/**
 * 充值消费记录: the balance from the "vipMoney" and "extcredits2" extras, and two lists its tabs
 * switch between: the recharge orders and the spending log.
 */
public class PayRecordActivity extends BaseActivity<UserRecordPresenter> implements UserRecordContract.View {

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.account_money_tv)
    TextView accountMoneyTv;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.record_tabs)
    TabLayout recordTabs;

    private PayRecordAdapter payRecordAdapter;
    private PayLogRecordAdapter payLogRecordAdapter;
    private RecordPager pager;
    private boolean showLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
    }

    @Override
    public void configViews() {
        initPresenter(new UserRecordPresenter(this));
        payRecordAdapter = new PayRecordAdapter(this);
        payLogRecordAdapter = new PayLogRecordAdapter(this);
        // The pager starts with the recharge adapter, which matches showLog's default of false and
        // the first tab.
        pager = new RecordPager(swipeTarget, swipeToLoadLayout, emptyView, errorView, payRecordAdapter, params -> {
            if (showLog) {
                mPresenter.getUserPayLog(params);
            } else {
                mPresenter.getPayRecord(params);
            }
        });
        pager.setEmptyText(R.string.none_pay_record);
    }

    @Override
    public void initData() {
        accountMoneyTv.setText(getString(R.string.text_account_money, money("vipMoney"), money("extcredits2")));
        pager.reload();
    }

    private String money(String key) {
        String value = getIntent().getStringExtra(key);
        // The extra is parsed as a float and truncated toward zero, so "12.9" shows as 12 and
        // "-0.5" as 0. A value that is not a number throws NumberFormatException, and a missing
        // extra shows two dashes.
        return value == null ? "--" : String.valueOf((int) Float.parseFloat(value));
    }

    @Override
    public void bindEvent() {
        recordTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the second tab, position 1, means the spending log; any other position
                // shows recharge orders.
                showLog = tab.getPosition() == 1;
                pager.setAdapter(showLog ? payLogRecordAdapter : payRecordAdapter);
                pager.setEmptyText(showLog ? R.string.none_pay_log : R.string.none_pay_record);
                pager.reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public <T> void onSuccess(T t, int which) {
        // A reply from the request the current tab does not use is dropped. For example, a
        // recharge page that lands after the user switched to the log tab would otherwise fill the
        // wrong adapter or be cast to the wrong entity type.
        if ((which == UserRecordPresenter.PAY_LOG) != showLog) {
            return;
        }
        if (showLog) {
            CustomerLogEntity entity = (CustomerLogEntity) t;
            pager.show(entity.getData(), entity.getTotal());
        } else {
            UserRecordEntity entity = (UserRecordEntity) t;
            pager.show(entity.getData(), entity.getTotal());
        }
    }

    @Override
    public void onFail(int which) {
        // Same filter as onSuccess: a failed request that the current tab does not use leaves the
        // pager untouched.
        if ((which == UserRecordPresenter.PAY_LOG) == showLog) {
            pager.fail();
        }
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops pending replies from reaching views that are being
        // destroyed.
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
