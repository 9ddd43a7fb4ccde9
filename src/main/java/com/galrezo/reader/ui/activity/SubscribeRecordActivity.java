/*
 * Shows the "my subscriptions" screen as two swipeable tabs, a WeekRecordFragment and a
 * SpecialSubRecordFragment, each given a resource string under the argument key "text".
 * configViews builds the fragment list, hands it to BookCaseFragmentAdapter and links the
 * TabLayout to the ViewPager. onResume and onPause report page start and end to TCAgentUtils under
 * one page name.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.galrezo.reader.R;
import com.galrezo.reader.ui.adapter.BookCaseFragmentAdapter;
import com.galrezo.reader.ui.fragment.SpecialSubRecordFragment;
import com.galrezo.reader.ui.fragment.WeekRecordFragment;
import com.galrezo.reader.utils.TCAgentUtils;

import java.util.ArrayList;

/**
 * 我的订阅
 */

public class SubscribeRecordActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_record);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the start and end are
        // paired.
        TCAgentUtils.onPageStart(mContext, "我的订阅");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgentUtils.onPageEnd(mContext, "我的订阅");
    }

    @Override
    public void configViews() {

        ArrayList<Fragment> mFragments = new ArrayList<>();
        Bundle weekBundle = new Bundle();
        weekBundle.putString("text", getResources().getString(R.string.chapter_one));
        WeekRecordFragment weekRecordFragment = new WeekRecordFragment();
        weekRecordFragment.setArguments(weekBundle);
        // Order of insertion into mFragments is the tab order: this fragment is the first tab.
        mFragments.add(weekRecordFragment);

        Bundle specialBundle = new Bundle();
        specialBundle.putString("text", getResources().getString(R.string.all_book));
        SpecialSubRecordFragment specialSubRecordFragment = new SpecialSubRecordFragment();
        specialSubRecordFragment.setArguments(specialBundle);
        mFragments.add(specialSubRecordFragment);

        BookCaseFragmentAdapter myPagerAdapter = new BookCaseFragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(myPagerAdapter);
        // Called after setAdapter so the tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        UIHelper.setIndicator(this, tabLayout, 50, 50);

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {

    }

}
