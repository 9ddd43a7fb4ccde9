/*
 * Shows system messages and push messages as two tabs, each fragment given its title text through
 * a bundle, with a TabLayout linked to the ViewPager and the second tab opened first.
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
import com.galrezo.reader.ui.fragment.PushMessageFragment;
import com.galrezo.reader.ui.fragment.SystemMessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void configViews() {
        // Page order here fixes tab order: system messages first, push messages second.
        List<Fragment> mFragmentList = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        bundle1.putString("text", getResources().getString(R.string.text_system_message));
        SystemMessageFragment fragment1 = new SystemMessageFragment();
        fragment1.setArguments(bundle1);
        mFragmentList.add(fragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("text", getResources().getString(R.string.text_push_message));
        PushMessageFragment fragment2 = new PushMessageFragment();
        fragment2.setArguments(bundle2);
        mFragmentList.add(fragment2);

        // The adapter is set before setupWithViewPager so that the tab layout has pages to build
        // its tabs from.
        viewPager.setAdapter(new BookCaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 is the push message fragment, since the list was filled with system messages
        // first.
        viewPager.setCurrentItem(1);
        UIHelper.setIndicator(this, tabLayout, 20, 20);
    }

    @Override
    public void initData() {

    }
}
