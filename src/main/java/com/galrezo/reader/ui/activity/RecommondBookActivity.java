/*
 * Shows a paged list of recommended books for one module id or for a fixed set of module ids,
 * loaded through MoreRecommondPresenter. configViews picks the title and ids from intent extras,
 * initData sends the first page request, and each swipe-up in onLoadMore asks for the next page
 * using the same parameter map. getMoreRecommondInfo appends each result to the list the adapter
 * shares and turns load-more off once a page comes back short. Tapping a row opens that book's
 * details, and onResume/onPause report a page name built from the title, sex and pageName extras.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.MoreRecommondAdapter;
import com.galrezo.reader.ui.contract.MoreRecommondContract;
import com.galrezo.reader.ui.presenter.MoreRecommondPresenter;
import com.galrezo.reader.utils.TCAgentUtils;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommondBookActivity extends BaseActivity<MoreRecommondPresenter>
        implements MoreRecommondContract.View, OnLoadMoreListener {
    /**
     * Intent extra keys for the page title and the module id.
     */
    public static String INTENT_TITLE = "RecommondBookActivity";
    public static String INTENT_BEAN_ID = "RecommondBookActivity_ID";
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.swipe_target)
    MyRecyclerView mSwipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.empty_view3)
    LinearLayout mRlNodataView;
    @BindView(R.id.nonet_view)
    LinearLayout mRlNonetView;
    private MoreRecommondAdapter moreRecommondAdapter;
    private MoreRecommondPresenter mPresenter;
    private Map<String, String> params;
    /**
     * Comma-separated module ids, sent as the "mids" parameter.
     */
    private String mids;
    /**
     * Also serves as the last-page test: a page with fewer items than this ends loading.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    /**
     * Shared with the adapter, so appending here and then calling notifyDataSetChanged is how new
     * rows appear.
     */
    private List<MoreRecommondInfoEntity.DataBean> mDataBeanList = new ArrayList<>();
    private String mPageTitle = "";

    @Override
    public void configViews() {
        mPageTitle = getIntent().getStringExtra(INTENT_TITLE);
        int moduleId = getIntent().getIntExtra(INTENT_BEAN_ID, 0);
        // No module id (extra absent or 0) falls back to the fixed ids 150 through 157; the title
        // is set the same way in both branches.
        if (moduleId != 0) {
            mTextView.setText(mPageTitle);
            mids = moduleId + "";
        } else {
            mTextView.setText(mPageTitle);
            mids = "150,151,152,153,154,155,156,157";
        }
    }

    @Override
    public void initData() {
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // One map is reused for every request; onLoadMore only overwrites pageIndex, so pageSize
        // and mids stay as set here.
        params = AbsHashParams.getMap();
        mPresenter = new MoreRecommondPresenter(this);
        initPresenter(this.mPresenter);
        params.put("pageSize", pageSize + "");
        // Resets paging so a fresh load always starts at page 1.
        pageIndex = 1;
        params.put("pageIndex", 1 + "");
        params.put("mids", "" + mids);
        mPresenter.getMoreRecommondInfo(params);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Builds the analytics page name: sex "2" adds the woman string in front, and any other
        // non-empty value except "0" adds the man string; pageName "完本" goes in front of that.
        // Title "热门", sex "1", pageName "完本" gives "完本-" + man string + "-热门". Nothing is reported
        // without a title.
        String pagerTitle = getIntent().getStringExtra(INTENT_TITLE);
        if (!TextUtils.isEmpty(pagerTitle)) {
            String sex = getIntent().getStringExtra("sex");
            if (!TextUtils.isEmpty(sex) && !"0".equals(sex)) {
                String title = "2".equals(sex) ? mContext.getResources().getString(R.string.text_woman) : mContext.getResources().getString(R.string.text_man);
                pagerTitle = title + "-" + pagerTitle;

            }
            String bookType = getIntent().getStringExtra("pageName");
            if (!TextUtils.isEmpty(bookType) && "完本".equals(bookType)) {
                pagerTitle = bookType + "-" + pagerTitle;
            }
            TCAgentUtils.onPageStart(mContext, pagerTitle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending load-more spinner so it is not left running while the page is hidden.
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
        // Recomputes the same name as onResume so TCAgent's start and end events match.
        String pagerTitle = getIntent().getStringExtra(INTENT_TITLE);
        if (!TextUtils.isEmpty(pagerTitle)) {
            String sex = getIntent().getStringExtra("sex");
            if (!TextUtils.isEmpty(sex) && !"0".equals(sex)) {
                String title = "2".equals(sex) ? mContext.getResources().getString(R.string.text_woman) : mContext.getResources().getString(R.string.text_man);
                pagerTitle = title + "-" + pagerTitle;

            }
            String bookType = getIntent().getStringExtra("pageName");
            if (!TextUtils.isEmpty(bookType) && "完本".equals(bookType)) {
                pagerTitle = bookType + "-" + pagerTitle;
            }
            TCAgentUtils.onPageEnd(mContext, pagerTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommondbookactivity);
    }

    @Override
    public void bindEvent() {
        mSwipeTarget.setNestedScrollingEnabled(false);
        moreRecommondAdapter = new MoreRecommondAdapter(mContext, mDataBeanList);
        mSwipeTarget.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(mContext, R.color.common_divider_narrow2), 1, 0, UIHelper.dip2px(mContext, 15)));
        mSwipeTarget.setAdapter(moreRecommondAdapter);
        mSwipeTarget.setHasFixedSize(true);
        moreRecommondAdapter.setOnItemClickListener(new MoreRecommondAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                Bundle bundle = new Bundle();
                // The tapped row's book id goes as a string under INTENT_BOOK_ID to
                // BookDetailActivity.
                bundle.putString(Constant.INTENT_BOOK_ID, mDataBeanList.get(position).getId() + "");
                baseStartActivity(BookDetailActivity.class, bundle, true);
            }
        });
    }


    @OnClick({R.id.ivBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public <T> void onSuccess(T data, int requestCode) {

    }

    @Override
    public void getMoreRecommondInfo(MoreRecommondInfoEntity entity) {
        mSwipeToLoadLayout.setLoadingMore(false);
        mRlNonetView.setVisibility(View.GONE);
        // The empty view shows only when nothing was listed before and this page is empty too, so
        // an empty later page keeps the existing rows visible.
        mRlNodataView.setVisibility(mDataBeanList.isEmpty() && entity.getData().isEmpty() ? View.VISIBLE : View.GONE);

        // A short page is taken as the last one: with pageSize 20, a page of 20 items keeps
        // load-more on, and a page of 7 turns it off.
        if (entity.getData().size() < pageSize) {
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            mSwipeToLoadLayout.setLoadMoreEnabled(true);
        }
        mDataBeanList.addAll(entity.getData());
        moreRecommondAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void onLoadMore() {
        // pageIndex advances before the request, so successive swipes ask for pages 2, 3 and so
        // on.
        pageIndex++;
        params.put("pageIndex", pageIndex + "");
        mPresenter.getMoreRecommondInfo(params);
    }

    @OnClick(R.id.recommondbook_iv)
    public void onClick() {
        baseStartActivity(SelectSearchActivity.class, new Bundle());
    }

}
