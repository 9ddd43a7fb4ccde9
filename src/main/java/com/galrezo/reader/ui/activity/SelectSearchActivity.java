/*
 * Keeps a search box, two label rows and a paged result list in step. initData loads the saved
 * history and asks the presenter for hot words; a tap on either label row or on the search button
 * goes through search. search puts the word at the front of the history, swaps the start panel for
 * the result panel and requests page 1. onLoadMore requests the next page of the same keyword, and
 * showSearchResult appends each page and decides whether more can load. keyword and pageIndex are
 * the paging state that requestPage reads.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.bean.SearchEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.MoreRecommondAdapter;
import com.galrezo.reader.ui.contract.SelectSearchContract;
import com.galrezo.reader.ui.presenter.SelectSearchPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.views.LabelLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * Search by title or author: the hot words and the user's past searches (kept on the device) to
 * tap, then the books found, a page at a time.
 */
public class SelectSearchActivity extends BaseActivity<SelectSearchPresenter> implements SelectSearchContract.View, OnLoadMoreListener {
    private static final String SEARCH_HISTORY = "search_history";
    /**
     * This is both the page size sent with each request and the test for more pages: a page with
     * fewer rows than this turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.labellayout)
    LabelLayout mLabellayout;
    @BindView(R.id.labellayout2)
    LabelLayout mLabellayout2;
    @BindView(R.id.rc_allsee)
    RecyclerView mRcAllsee;
    @BindView(R.id.select_book_tv)
    ImageView mSelectBookTv;
    @BindView(R.id.select_search_tv)
    TextView mSelectSearchTv;
    @BindView(R.id.title_text_center)
    EditText mTitleTextCenter;
    @BindView(R.id.select_ll1)
    LinearLayout mSelectLl1;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.select_ll2)
    LinearLayout mSelectLl2;
    @BindView(R.id.choice_zblj_rl)
    RelativeLayout mChoiceZbljRl;
    @BindView(R.id.swipe_target)
    MyRecyclerView mSwipeTarget;
    @BindView(R.id.select_search_delete)
    ImageView mSelectSearchDelete;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.ivSuccess)
    ImageView mIvSuccess;
    @BindView(R.id.select_book_close_iv)
    ImageView mSelectBookClose;
    @BindView(R.id.tvLoadMore)
    TextView mTvLoadMore;
    @BindView(R.id.empty_view3)
    LinearLayout mRlNodataView;
    @BindView(R.id.select_search_ll)
    LinearLayout mRLSelectSearch;
    @BindView(R.id.nonet_view)
    LinearLayout mRlNonetView;
    @BindView(R.id.selectsearch_ll)
    LinearLayout mSelectsearchLl;
    @BindView(R.id.tvJudgeView)
    TextView mTvJudgeView;
    @BindView(R.id.selectsearch_history_rl)
    RelativeLayout mSelectSearchHistory;
    @BindView(R.id.select_lishi)
    View mJudgeView;

    /**
     * The adapter shares this list, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private final List<MoreRecommondInfoEntity.DataBean> results = new ArrayList<>();
    private MoreRecommondAdapter adapter;
    /**
     * Most recent search first, with each word once; it is written to preferences on each search.
     */
    private List<String> history;
    private String keyword;
    /**
     * 1-based number of the last page requested for keyword.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_search);
    }

    @Override
    public void configViews() {
        initPresenter(new SelectSearchPresenter(this));
        adapter = new MoreRecommondAdapter(this, results);
        mSwipeTarget.setLayoutManager(new LinearLayoutManager(this));
        mSwipeTarget.setAdapter(adapter);
        mSwipeTarget.setEmptyView(mRlNodataView);
        mSwipeTarget.setErrorView(mRlNonetView);
        mSwipeTarget.setSwipeToLoadLayout(mSwipeToLoadLayout);
    }

    @Override
    public void initData() {
        String[] saved = SharedPreferencesUtil.getInstance().getObject(SEARCH_HISTORY, String[].class);
        // A missing entry gives an empty history. Arrays.asList is copied into an ArrayList
        // because search removes and inserts entries, which the fixed-size list would reject.
        history = saved == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved));
        showHistory();
        mPresenter.getHotSearchInfo(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener((v, position) -> {
            Bundle bundle = new Bundle();
            // The position indexes results, the same list the adapter shows.
            bundle.putString(Constant.INTENT_BOOK_ID, String.valueOf(results.get(position).getId()));
            baseStartActivity(BookDetailActivity.class, bundle);
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_search_tv:
                search(mTitleTextCenter.getText().toString().trim());
                break;
            case R.id.select_book_close_iv:
                // Closing only swaps the panels back; results and keyword stay until the next
                // search resets them.
                mTitleTextCenter.setText("");
                mSelectLl2.setVisibility(View.GONE);
                mSelectLl1.setVisibility(View.VISIBLE);
                break;
            case R.id.select_search_delete:
                // Clears both the in-memory list and the stored copy, then showHistory hides the
                // empty history row.
                history.clear();
                SharedPreferencesUtil.getInstance().remove(SEARCH_HISTORY);
                showHistory();
                break;
            case R.id.select_book_tv:
                finish();
                break;
        }
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            ToastUtils.showToast(R.string.text_search_hint);
            return;
        }
        keyword = word;
        mTitleTextCenter.setText(word);
        // Removing before inserting moves a repeated word to the front. For example, history [b,
        // a, c] and a search for a gives [a, b, c].
        history.remove(word);
        history.add(0, word);
        SharedPreferencesUtil.getInstance().putObject(SEARCH_HISTORY, history);
        showHistory();
        mSelectLl1.setVisibility(View.GONE);
        mSelectLl2.setVisibility(View.VISIBLE);
        // A new search starts over: the old rows go, paging returns to 1, and load-more is turned
        // back on, since a short last page of the previous search may have turned it off.
        results.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        requestPage();
    }

    private void requestPage() {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("keyword", keyword);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        mPresenter.getSearchInfo(params);
    }

    private void showHistory() {
        // Each history label calls search with its word, which moves that word to the front again.
        mLabellayout2.setLabels(history, this::search);
        mSelectSearchHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Uses the keyword of the last search, so later pages follow that word even if the text
        // field has been edited since.
        pageIndex++;
        requestPage();
    }

    @Override
    public void showHotSearch(List<String> words) {
        mLabellayout.setLabels(words, this::search);
    }

    @Override
    public void showSearchResult(SearchEntity entity) {
        mSwipeToLoadLayout.setLoadingMore(false);
        // A full page of 20 leaves load-more on, while 7 rows means the end. A final page of
        // exactly 20 allows one more load, which then returns fewer rows and turns it off.
        mSwipeToLoadLayout.setLoadMoreEnabled(entity.getData().size() >= PAGE_SIZE);
        results.addAll(entity.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoNet() {
        // Ends the load-more spinner before the error view replaces the list.
        mSwipeToLoadLayout.setLoadingMore(false);
        mSwipeTarget.showErrorView();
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
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
