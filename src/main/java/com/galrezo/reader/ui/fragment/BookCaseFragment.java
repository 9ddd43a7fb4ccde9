/*
 * Shows a bookcase screen with two pager tabs, a shelf page and a reading-record page, and one
 * shared instance held in a static field. When the fragment becomes visible with a view,
 * setUserVisibleHint builds the pages and requests sign-in data. onResume requests it again on
 * every resume except the first. The presenter callback showSignList passes the data through
 * setSignData to the shelf page. EventBus messages and activity results refresh or wipe the child
 * pages. configViews registers on the bus, and onDestroyView unregisters and drops the shared
 * instance and parentView.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.GiftEntity;
import com.galrezo.reader.bean.SignData;
import com.galrezo.reader.bean.SignInfo;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.activity.SelectSearchActivity;
import com.galrezo.reader.ui.adapter.BookCaseFragmentAdapter;
import com.galrezo.reader.ui.contract.SignContract;
import com.galrezo.reader.ui.presenter.SignPresenter;
import com.galrezo.reader.utils.TCAgentUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCaseFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tabLayout)
    protected TabLayout tabLayout;
    @BindView(R.id.viewPager)
    protected ViewPager viewPager;
    @BindView(R.id.action_model_iv)
    ImageView actionModelIv;
    @BindView(R.id.search_iv)
    ImageView searchIv;

    /**
     * Returned by newInstance until onDestroyView sets it back to null, after which the next call
     * builds a new fragment with new pages.
     */
    private static BookCaseFragment instance = null;
    private ArrayList<Fragment> fragments;
    private BookShelfFragment bookShelfFragment;//书架
    private ReadRecordFragment readRecordFragment;//阅读记录
    /**
     * Makes onResume skip the sign request the first time, so only later returns to the screen
     * fetch it again.
     */
    private boolean isFirstResume = true;

    private SignPresenter signPresenter;
    private SignData signData;

    /**
     * Repeated calls before onDestroyView return the same fragment, together with its pages and
     * sign data.
     */
    public static BookCaseFragment newInstance() {
        if (instance == null) {
            instance = new BookCaseFragment();
        }
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that arrive while the fragment is attached are handled, and the
        // request code picks which page refreshes.
        if (resultCode == Activity.RESULT_OK && isAdded()) {
            if (requestCode == Constant.REQUEST_BOOKSHELF_MANAGE) {
                bookShelfFragment.setSyncStatus(false);
                bookShelfFragment.onRefresh(); //刷新书架
            } else if (requestCode == Constant.REQUEST_READRECORD_MANAGE) {
                readRecordFragment.onRefresh();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookcase;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // parentView is null before the view exists and after onDestroyView, so hint changes
        // outside that window do nothing. Each change to visible both ensures the pages exist and
        // requests sign data again.
        if (null != parentView && isVisibleToUser) {
            addFragments();
            signList();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 初始化
     */
    @Override
    public void configViews() {
        // Pairs with the unregister in onDestroyView; EventBus rejects a second register of the
        // same subscriber without it.
        EventBus.getDefault().register(this);
    }

    private void addFragments() {
        // The pages are built only once and later visibility changes reuse the same pager; a view
        // built again (after onDestroyView) gets a new pager, which is given the same pages. The
        // shelf goes in at index 0 and the record at 1, which onClick depends on.
        if (viewPager.getAdapter() != null) return;
        if (fragments == null) {
            fragments = new ArrayList<>(2);

            Bundle bookShelfBundle = new Bundle();
            bookShelfBundle.putString("text", getResources().getString(R.string.text_bookshelf));
            bookShelfFragment = BookShelfFragment.newInstance();
            bookShelfFragment.setArguments(bookShelfBundle);
            fragments.add(bookShelfFragment);

            Bundle readRecordBundle = new Bundle();
            readRecordBundle.putString("text", getResources().getString(R.string.text_reading_record));
            readRecordFragment = ReadRecordFragment.newInstance();
            readRecordFragment.setArguments(readRecordBundle);
            fragments.add(readRecordFragment);
        }

        UIHelper.setIndicator(mContext, tabLayout, 20, 20);
        viewPager.setAdapter(new BookCaseFragmentAdapter(getChildFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            signList();
        }
    }

    @Override
    public void bindEvent() {
        actionModelIv.setOnClickListener(this);
        searchIv.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // The message text selects the action. A shelf message refreshes both pages. A login
        // refreshes both pages and refetches sign data. A logout wipes each page's data before
        // refreshing it, then calls signList, which does nothing if the stored login flag is
        // already false. The page fields stay null until addFragments runs, hence the checks.
        if (event.getMessage().equals("BookShelf")) {
            if (null != bookShelfFragment)
                bookShelfFragment.onRefresh();
            if (null != readRecordFragment)
                readRecordFragment.onRefresh();
        } else if (event.getMessage().equals(Constant.REFRESH_LOGIN_IN)) {
            if (null != bookShelfFragment)
                bookShelfFragment.onRefresh(); // 登录后刷新书架
            if (null != readRecordFragment)
                readRecordFragment.onRefresh();  // 登录后刷新 阅读记录
            signList();
        } else if (event.getMessage().equals(Constant.REFRESH_LOGIN_OUT)) {
            if (null != bookShelfFragment) {
                bookShelfFragment.deleteAllData();  // 退出后删除所有数据
                bookShelfFragment.onRefresh(); // 退出后刷新书架
            }
            if (null != readRecordFragment) {
                readRecordFragment.deleteAllData(); // 退出后删除所有数据
                readRecordFragment.onRefresh(); // 退出后刷新 阅读记录
            }
            signList();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters and clears the shared instance and parentView, so later bus posts and
        // visibility changes no longer touch this view.
        EventBus.getDefault().unregister(this);
        instance = null;
        parentView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_model_iv:
                // Index 0 is the shelf and 1 is the record, matching the order in which
                // addFragments adds them; the popup opens for whichever page is showing.
                if (viewPager.getCurrentItem() == 0) {//书架
                    bookShelfFragment.initPopup(v, mContext);
                } else if (viewPager.getCurrentItem() == 1) {
                    readRecordFragment.initPopup(v, mContext);
                }
                break;
            case R.id.search_iv:
                TCAgentUtils.onEvent(mContext, "书架", "书架搜索");
                mContext.baseStartActivity(SelectSearchActivity.class);
                break;
        }
    }

    /**
     * Keeps the latest value even when it is null or the shelf page does not exist yet, but hands
     * only non-null data to an existing shelf page.
     */
    public void setSignData(SignData signData) {
        this.signData = signData;
        if (null != bookShelfFragment && null != signData) {
            bookShelfFragment.setSignView(this.signData);
        }
    }

    private void signList() {
        // Runs only while the stored login flag is true; the presenter is created on the first
        // call and reused afterwards.
        if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
            if (null == signPresenter) {
                signPresenter = new SignPresenter(signContract);
            }
            // A detached fragment sends nothing. Otherwise the map from AbsHashParams.getMap gets
            // the stored uid and a fixed aid before the presenter sends it.
            if (isAdded()) {
                String uid = SharedPreferencesUtil.getInstance().getString("uid");
                Map<String, String> map = AbsHashParams.getMap();
                map.put("uid", uid);
                map.put("aid", "26");
                signPresenter.signList(map);
            }
        }
    }

    /**
     * Receives the presenter's results. Only showSignList acts, forwarding a non-null result to
     * setSignData; every other callback is left empty.
     */
    private final SignContract.View signContract = new SignContract.View() {
        @Override
        public void showUserInfo(UserInfo userInfo) {

        }

        @Override
        public void showSignList(SignData signList) {
            if (null != signList) {
                setSignData(signList);
            }
        }

        @Override
        public void showSign(SignInfo signInfo) {

        }

        @Override
        public void showResign(SignInfo signInfo) {

        }

        @Override
        public void showGift(GiftEntity giftEntity) {

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }
    };
}
