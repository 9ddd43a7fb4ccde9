/*
 * Hosts four tab pages in a ViewPager linked both ways to a TabLayout, and keeps the live activity
 * in a static field so other code can read or switch the current tab. onCreate publishes the
 * instance before inflating the layout. configViews builds the page list and the tabs. Work that
 * needs the pages laid out, such as the store's startup checks, is posted to the pager. The store
 * fragment is kept in its own field so that this posted work and the EventBus refresh event can
 * reach its UI handler. onDestroy unregisters from EventBus and clears the static reference only
 * if it still points to this activity.
 */
package com.galrezo.reader;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galrezo.reader.ui.adapter.BookCaseFragmentAdapter;
import com.galrezo.reader.ui.fragment.BookCaseFragment;
import com.galrezo.reader.ui.fragment.ClassifyFragment;
import com.galrezo.reader.ui.fragment.HomePageFragment;
import com.galrezo.reader.ui.fragment.PersonCenterFragment;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * The tab host: 0 bookshelf, 1 store, 2 categories, 3 me.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.main_view_pager)
    ViewPager viewPager;
    @BindView(R.id.main_tab_layout)
    TabLayout tabLayout;

    /**
     * Null before any onCreate and after onDestroy; a newer activity that set it first is not
     * overwritten by an older one being destroyed.
     */
    private static MainActivity instance;
    /**
     * List order is page order and must match the order of the titles in R.array.main_tabs,
     * because tabs and pages are created separately.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private HomePageFragment home;

    /**
     * May return null when no MainActivity is alive, so callers must check.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
    }

    @Override
    public void configViews() {
        home = HomePageFragment.newInstance();
        // The add order fixes the page indexes: 0 bookshelf, 1 store, 2 categories, 3 me;
        // setCurrentItem and getCurrentIndex use these numbers.
        fragments.add(BookCaseFragment.newInstance());
        fragments.add(home);
        fragments.add(new ClassifyFragment());
        fragments.add(PersonCenterFragment.newInstance());
        // One tab per title string; the tab at index i only lines up with page i when the array
        // has as many entries as the list has fragments.
        for (String title : getResources().getStringArray(R.array.main_tabs)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // With four pages the limit is 3, so every page stays alive and switching tabs never
        // destroys and rebuilds a fragment.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new BookCaseFragmentAdapter(getSupportFragmentManager(), fragments));
        // The pager marks its first page visible before the page's view exists: tell it again
        // once the pages are laid out.
        // Then the store's popups start (new-user gift, advert, VIP expiry, monthly advert), and
        // for a signed-in user the check of limited-free books that ran out.
        viewPager.post(() -> {
            fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
            home.getNewUserWeal();
            home.getUiHandler().sendEmptyMessage(2);
        });
    }

    @Override
    public void initData() {
        // Pairs with the unregister in onDestroy; without it onEvent is never called.
        EventBus.getDefault().register(this);
    }

    /**
     * The reading preference changed: the store opens its tab again.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        // The constant is on the left of equals, so an event with a null message is simply
        // ignored.
        if (Constant.REFRESH_MAIN_DATA.equals(event.getMessage())) {
            home.getUiHandler().sendEmptyMessage(3);
        }
    }

    @Override
    public void bindEvent() {
        // Two listeners: swiping the pager moves the tab indicator, and tapping a tab moves the
        // pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    public void setCurrentItem(int index) {
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(index, false);
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity whose views
        // are being torn down.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
