/*
 * Shows the rank charts on the left and the books of the picked chart on the right. initData loads
 * chart 0, and the first answer also builds the left list from its chart names. A tap there loads
 * that chart through loadChart. Each answer replaces the books list, which the right adapter
 * shares, and a book tap opens its detail page.
 */
package com.galrezo.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.RankListInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.activity.BookDetailActivity;
import com.galrezo.reader.ui.adapter.RankingListLeftAdapter;
import com.galrezo.reader.ui.adapter.RankingListRightAdapter;
import com.galrezo.reader.ui.contract.RankListContract;
import com.galrezo.reader.ui.presenter.RankListPresenter;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * The rankings: the charts' names on the left, the picked chart's books on the right, in its order.
 */
public class RankListFragment extends BaseFragment<RankListPresenter> implements RankListContract.View {
    @BindView(R.id.ranking_left_rv)
    RecyclerView leftRv;
    @BindView(R.id.ranking_right_rv)
    RecyclerView rightRv;

    private RankingListLeftAdapter leftAdapter;
    private RankingListRightAdapter rightAdapter;
    /**
     * The right adapter holds this same list, so it is changed in place and never reassigned.
     */
    private final List<RankListInfoEntity.DataBean> books = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rank_list;
    }

    @Override
    public void configViews() {
        initPresenter(new RankListPresenter(this));
        leftRv.setLayoutManager(new LinearLayoutManager(activity));
        rightRv.setLayoutManager(new LinearLayoutManager(activity));
        rightAdapter = new RankingListRightAdapter(activity, books);
        rightRv.setAdapter(rightAdapter);
    }

    @Override
    public void initData() {
        loadChart(0);
    }

    @Override
    public void bindEvent() {
        rightAdapter.setOnItemClickListener((v, pos) -> {
            Bundle bundle = new Bundle();
            // The book's id is passed as a string under the book-id key.
            bundle.putString(Constant.INTENT_BOOK_ID, String.valueOf(rightAdapter.getItem(pos).getId()));
            mContext.baseStartActivity(BookDetailActivity.class, bundle);
        });
    }

    private void loadChart(int chart) {
        Map<String, String> params = AbsHashParams.getMap();
        // The chart's position in the left list is its type; for example, the third chart sends
        // "2".
        params.put("type", String.valueOf(chart));
        mPresenter.getRankList(params);
    }

    @Override
    public void showRankList(RankListInfoEntity entity) {
        // The left list is built from the first answer only; chart names in later answers are not
        // read.
        if (leftAdapter == null) {
            leftAdapter = new RankingListLeftAdapter(activity, entity.getCharts().toArray(new String[0]), (v, pos) -> {
                leftAdapter.setSelectedPosition(pos);
                leftAdapter.notifyDataSetChanged();
                loadChart(pos);
            });
            leftRv.setAdapter(leftAdapter);
        }
        books.clear();
        books.addAll(entity.getData());
        rightAdapter.notifyDataSetChanged();
        // Scrolls back to the top so a new chart starts at its first book.
        rightRv.scrollToPosition(0);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        // Drops running requests before the views go away.
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}
