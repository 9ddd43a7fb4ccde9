/*
 * Lists the books whose chapters the user bought, through a RecordPager that owns the recycler,
 * swipe layout, empty and error views and calls load with each request's parameters. initData
 * starts the first load, and onSuccess and onFail hand the presenter's answer back to the pager. A
 * tapped row opens SubRecordDetailActivity for that book, and an OK result from there is passed on
 * to the host activity. type and load are protected and can be overridden to change what is
 * requested.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserRecord;
import com.galrezo.reader.bean.UserRecordEntity;
import com.galrezo.reader.ui.activity.SubRecordDetailActivity;
import com.galrezo.reader.ui.adapter.SubscribeRecordAdapter;
import com.galrezo.reader.ui.contract.UserRecordContract;
import com.galrezo.reader.ui.presenter.UserRecordPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.RecordPager;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;

import java.util.Map;

/**
 * 单章订阅: the books the user bought chapters of. A row opens the book's chapters so bought; when
 * one of them was opened in the reader, the screen answers OK to its opener.
 */
public class WeekRecordFragment extends BaseFragment<UserRecordPresenter> implements UserRecordContract.View {

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;

    private SubscribeRecordAdapter adapter;
    private RecordPager pager;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_record_list;
    }

    /**
     * The subscription type this tab lists, as SubRecordDetailActivity asks for it.
     */
    protected String type() {
        return "1";
    }

    protected void load(Map<String, String> params) {
        mPresenter.getSubRecord(params);
    }

    @Override
    public void configViews() {
        initPresenter(new UserRecordPresenter(this));
        adapter = new SubscribeRecordAdapter(mContext, R.layout.item_sub_record_detail_list);
        // this::load lets the pager issue its own requests; the adapter it is given is the one the
        // rows and clicks come from.
        pager = new RecordPager(swipeTarget, swipeToLoadLayout, emptyView, errorView, adapter, this::load);
        pager.setEmptyText(R.string.none_sub_record);
    }

    @Override
    public void initData() {
        // The first request is left to the pager rather than built here.
        pager.reload();
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickListener(position -> {
            // The record at the tapped position supplies the book id, title and this tab's type
            // for the detail screen.
            UserRecord record = adapter.getItem(position);
            Intent intent = new Intent(mContext, SubRecordDetailActivity.class);
            intent.putExtra(Constant.INTENT_BOOK_ID, record.getBid());
            intent.putExtra("type", type());
            intent.putExtra("common_title_layout", record.getBooktitle());
            // Started for a result, which onActivityResult matches by Constant.REQUEST_SUB_RECORD.
            startActivityForResult(intent, Constant.REQUEST_SUB_RECORD);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer to this request code is forwarded; cancels and other codes are
        // ignored. setResult marks the host activity's own result as OK for whatever opened it.
        if (requestCode == Constant.REQUEST_SUB_RECORD && resultCode == Activity.RESULT_OK) {
            mContext.setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public <T> void onSuccess(T t, int which) {
        // The answer is cast to UserRecordEntity without a check, and which is not looked at, so
        // every success is handed to the pager as records plus their total.
        UserRecordEntity entity = (UserRecordEntity) t;
        pager.show(entity.getData(), entity.getTotal());
    }

    @Override
    public void onFail(int which) {
        // Failures carry no detail; the pager alone decides what to show.
        pager.fail();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}
