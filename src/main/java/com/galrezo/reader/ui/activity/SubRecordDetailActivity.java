/*
 * Lists a book's subscription record details in pages of 40, with load-more paging and a tap that
 * opens the reader at the chosen chapter. initData reads the book id, type and title from the
 * intent and asks for page 1. getData builds the request map and hands it to UserRecordPresenter,
 * whose result comes back in onSuccess. onSuccess stores the reported total, clears the adapter
 * only for page 1 and appends the rows. onLoadMore uses that total to decide whether another page
 * exists. pageIndex is shared state, so each path sets it before calling getData.
 */
package com.galrezo.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.zaldavia.dev.libs.views.TitleLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserRecord;
import com.galrezo.reader.bean.UserRecordEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.SubscribeRecordAdapter;
import com.galrezo.reader.ui.contract.UserRecordContract;
import com.galrezo.reader.ui.presenter.UserRecordPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.galrezo.reader.view.recyclerview.decoration.DividerDecoration;

import java.util.List;
import java.util.Map;

/**
 * 订阅明细
 */

public class SubRecordDetailActivity extends BaseActivity<UserRecordPresenter> implements UserRecordContract.View
        , OnLoadMoreListener {

    private SubscribeRecordAdapter subscribeRecordAdapter;

    private String bid;
    private String type;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;
    private int pageIndex;
    /**
     * Kept as a double so that total / 40 in onLoadMore is floating-point division and Math.ceil
     * can round up.
     */
    private double total;
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_record_detail);
    }

    @Override
    public void configViews() {

        initPresenter(new UserRecordPresenter(this));

        subscribeRecordAdapter = new SubscribeRecordAdapter(this, R.layout.item_sub_record_detail_list);
        subscribeRecordAdapter.setType("chapterMoney");
        swipeTarget.setAdapter(subscribeRecordAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this,R.color.common_divider_narrow),1, UIHelper.dip2px(this,15),UIHelper.dip2px(this,15)));
        swipeTarget.setHasFixedSize(true);
        swipeTarget.setSwipeToLoadLayout(swipeToLoadLayout);
        swipeTarget.setErrorView(errorView);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        TextView errorTv = errorView.findViewById(R.id.errorView_tv);
        emptyTv.setText(R.string.none_sub_record);
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts at page 1, so onSuccess clears the list before adding rows and no
                // old rows stay mixed in.
                pageIndex = 1;
                getData(pageIndex);
            }
        });


    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // Without an intent, bid and type stay null and are put into the request map as null.
        if (intent != null) {
            bid = intent.getStringExtra(Constant.INTENT_BOOK_ID);
            type = intent.getStringExtra("type");
            String title = intent.getStringExtra("common_title_layout");
            titleLayout.getTitleTv().setText(title);
        }
        // pageIndex must be 1 here because onSuccess uses that value to decide whether to clear
        // the adapter.
        pageIndex = 1;
        getData(pageIndex);

    }

    @Override
    public void bindEvent() {

        swipeToLoadLayout.setOnLoadMoreListener(this);
        subscribeRecordAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.INTENT_BOOK_ID, subscribeRecordAdapter.getItem(position).getBid());
                bundle.putString(Constant.INTENT_BOOK_CID, subscribeRecordAdapter.getItem(position).getCid());
                baseStartActivity(ReadActivity.class, bundle);
                // Reports RESULT_OK to whatever activity started this one for a result, after a
                // chapter has been opened.
                setResult(RESULT_OK);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public <T> void onSuccess(T response, int requestType) {
        // The cast assumes the presenter always delivers a UserRecordEntity; requestType is not
        // checked.
        UserRecordEntity userRecordEntity = (UserRecordEntity) response;
        total = userRecordEntity.getTotal();
        List<UserRecord> data = userRecordEntity.getData();
        // Only the first page replaces the list; later pages are appended.
        if (pageIndex == 1) {
            subscribeRecordAdapter.clear();
        }
        subscribeRecordAdapter.addAll(data);
        // The empty view is attached only once a response has arrived.
        swipeTarget.setEmptyView(emptyView);
        // Stops the load-more indicator that onLoadMore left running.
        swipeToLoadLayout.setLoadingMore(false);

    }

    @Override
    public void onLoadMore() {
        // Pages available = ceil(total / 40). For example, total 85 gives ceil(2.125) = 3, so
        // pages 2 and 3 are loaded and at page 3 the toast shows. A total of 0 gives 0, so no
        // further page is requested.
        if (pageIndex < Math.ceil(total / 40)) {
            pageIndex++;
            getData(pageIndex);
        } else {
            ToastUtils.showToast(R.string.none_more);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void getData(int pageIndex) {
        // A fresh map on each call; the pageIndex parameter hides the field of the same name.
        map = AbsHashParams.getMap();
        map.put("type", type);
        // Must stay equal to the 40 used as divisor in onLoadMore, or the page count will be
        // wrong.
        map.put("pageSize", "40");
        map.put("bid", bid);
        map.put("pageIndex", String.valueOf(pageIndex));
        mPresenter.getSubRecordDetail(map);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a load-more animation that is still running when the screen leaves the foreground,
        // since its response may never reset it.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
