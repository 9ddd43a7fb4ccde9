/*
 * Shows the user's book tickets: a header with the balance, a collapsible list of tickets about to
 * expire, and three tabs of TicketFragment pages for obtained, used and expired tickets.
 * configViews attaches a TicketsListPresenter, initData builds the tabs, and each onResume asks
 * the presenter for the list, which comes back through showTicketsList. That callback fills the
 * expiry list, sizes it at 30 dp per row and runs willMissAnim, the same height-and-arrow
 * animation that taps on the expiry row toggle. A second button opens a web page in WebH5Activity.
 */
package com.galrezo.reader.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.TicketData;
import com.galrezo.reader.bean.WillMissItem;
import com.galrezo.reader.bean.WillMissTempData;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.BookCaseFragmentAdapter;
import com.galrezo.reader.ui.adapter.WillMissListAdapter;
import com.galrezo.reader.ui.contract.TicketsListContract;
import com.galrezo.reader.ui.fragment.TicketFragment;
import com.galrezo.reader.ui.presenter.TicketsListPresenter;
import com.galrezo.reader.view.HXLinePagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

public class MyTicketActivity extends BaseActivity<TicketsListPresenter> implements TicketsListContract.View {
    @BindView(R.id.tv_tickets)
    TextView ticketsText;
    @BindView(R.id.tv_limit)
    TextView limitText;
    @BindView(R.id.limit_ll)
    LinearLayout limitLl;
    @BindView(R.id.will_recycler_view)
    RecyclerView willRecyclerView;
    @BindView(R.id.will_ll)
    LinearLayout willLl;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    MagicIndicator tabLayout;
    @BindView(R.id.iv_status)
    ImageView statusImage;
    @BindView(R.id.btnGet)
    TextView getText;
    private List<String> mDataList;
    private List<Fragment> fragments;

    /**
     * Set while an expand or collapse runs so that overlapping taps are ignored; it is cleared
     * only when the animation reaches its final frame.
     */
    private boolean mHasAnimating;
    /**
     * True when the expiry list is treated as open; the next willMissAnim call collapses it, and
     * the flag flips when that animation ends.
     */
    private boolean mShowStatus;
    /**
     * Full open height of the expiry list in pixels, recomputed from the row count in
     * showTicketsList.
     */
    private int mHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);
    }


    @Override
    public void configViews() {
        // The presenter is attached here and used by onResume, which skips the request while
        // mPresenter is null.
        initPresenter(new TicketsListPresenter(this));
    }


    @Override
    public void initData() {
        fragments = new ArrayList<>(3);
        mDataList = new ArrayList<>(3);
        mDataList.add("已获得");
        mDataList.add("已使用");
        mDataList.add("已过期");
        Bundle bundle = new Bundle();
        // Each bundle's text is taken from mDataList by index, so it matches the tab label at the
        // same position.
        bundle.putString("text", mDataList.get(0));
        bundle.putInt("type", 1);
        TicketFragment fragment1 = new TicketFragment();
        fragment1.setArguments(bundle);
        fragments.add(fragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("text", mDataList.get(1));
        // Types run 1, 3, 2 in tab order, so position and type differ for the last two tabs.
        bundle2.putInt("type", 3);
        TicketFragment fragment2 = new TicketFragment();
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("text", mDataList.get(2));
        bundle3.putInt("type", 2);
        TicketFragment fragment3 = new TicketFragment();
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);
        // Called after all three fragments are added, because the pager adapter takes the list as
        // it stands.
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Fetches afresh on every resume, so the header and expiry list are rebuilt whenever
            // the user returns to this screen.
            mPresenter.getTicketsList(AbsHashParams.getMap());
        }
    }

    private void initViewPager() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard returns zero tabs if the titles list has not been built yet.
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
                        // The captured index sends a title tap to the matching page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        // Adjust mode shares the strip width evenly among the three titles.
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        tabLayout.setVisibility(View.VISIBLE);
        // Links indicator and pager before the adapter is set from the fragments built in
        // initData.
        ViewPagerHelper.bind(tabLayout, viewPager);
        viewPager.setAdapter(new BookCaseFragmentAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void bindEvent() {
        // Tapping the expiry row toggles the list open or closed.
        willLl.setOnClickListener(view -> {
            willMissAnim();
        });
        getText.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebH5Activity.class);
            // Opens a fixed web page in WebH5Activity with its navigation bar turned off by the
            // showNavigationBar extra.
            intent.putExtra("showNavigationBar", false);
            intent.putExtra("url", "http://operate.example/app/signin");
            startActivity(intent);
        });
    }

    private void willMissAnim() {
        // Ignores the call while a toggle is still running, so state flips once per completed
        // animation.
        if (mHasAnimating) {
            return;
        }

        mHasAnimating = true;

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) willRecyclerView.getLayoutParams();
        if (params != null) {
            // Arrow rotation follows the state: an open list turns the arrow from 0 to 180 degrees
            // as it collapses, and a closed one turns it back from 180 to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(statusImage, "rotation", mShowStatus ? 0.0f : 180f,
                    !mShowStatus ? 0.0f : 180f);
            animator.setDuration(500);
            // Only the animated fraction is read, so the 1 to 10 range serves just as something to
            // run for 500 ms alongside the rotation.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 10);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Height shrinks from mHeight to 0 when the list is open and grows from 0 to
                    // mHeight when it is closed; with mHeight 180 px, a fraction of 0.25 gives 135
                    // px when collapsing and 45 px when expanding.
                    params.height = (int) (mShowStatus ? (1.0f - animation.getAnimatedFraction()) *
                            mHeight : (animation.getAnimatedFraction() * mHeight));
                    willRecyclerView.setLayoutParams(params);
                    // The final frame has a fraction of exactly 1, which ends the run and flips
                    // mShowStatus so the next tap goes the other way.
                    if (animation.getAnimatedFraction() == 1.0f) {
                        mHasAnimating = false;
                        mShowStatus = !mShowStatus;
                    }
                }
            });
            // Both animators start together with the same 500 ms duration, keeping the arrow and
            // the height in step.
            animator.start();
            valueAnimator.start();
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
        }
    }


    @Override
    public void showTicketsList(TicketData ticketData) {
        // A null result leaves the header and the list untouched.
        if (ticketData == null) {
            return;
        }
        ticketsText.setText(ticketData.getAmount());
        int total = ticketData.getWill_miss_amount();
        // A zero total hides the whole expiry block; otherwise the block is made visible below
        // only if at least one day bucket has tickets.
        if (total == 0) {
            limitLl.setVisibility(View.GONE);
        } else {
            limitText.setText(String.format(Locale.CHINESE, "%d书券即将过期", total));
            WillMissItem item = ticketData.getWill_miss_list();
            if (item != null) {
                List<WillMissTempData> data = new ArrayList<>();
                // Each nonzero day count becomes one row tagged with its day number 1, 2 or 3, and
                // zero buckets are skipped, so two nonzero days give two rows.
                if (item.getDay1() > 0) {
                    data.add(new WillMissTempData(item.getDay1(), 1));
                }
                if (item.getDay2() > 0) {
                    data.add(new WillMissTempData(item.getDay2(), 2));
                }
                if (item.getDay3() > 0) {
                    data.add(new WillMissTempData(item.getDay3(), 3));
                }
                if (data.size() > 0) {
                    limitLl.setVisibility(View.VISIBLE);
                    WillMissListAdapter adapter = new WillMissListAdapter(mContext);
                    willRecyclerView.setAdapter(adapter);
                    willRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    willRecyclerView.setHasFixedSize(true);
                    adapter.addAll(data);
                    // Marks the list open before animating, so willMissAnim collapses it from full
                    // height to zero and ends with mShowStatus false.
                    mShowStatus = true;
                    // Open height is 30 dp per row; two rows give ScreenUtils.dpToPxInt(30) * 2
                    // pixels.
                    mHeight = ScreenUtils.dpToPxInt(30) * data.size();
                    willMissAnim();
                }
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
