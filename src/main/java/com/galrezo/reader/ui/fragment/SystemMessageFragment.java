/*
 * Lists the user's system messages page by page through a RecordPager. The pager holds the list,
 * the refresh layout, the empty and error views and an adapter, and it loads with the presenter's
 * getSysMessage. initData calls reload. Each answer reaches onSuccess, which passes its rows and
 * total to the pager, and a failure reaches pager.fail.
 */
package com.galrezo.reader.ui.fragment;

import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.MessageEntity;
import com.galrezo.reader.ui.adapter.PushMsgAdapter;
import com.galrezo.reader.ui.contract.UserRecordContract;
import com.galrezo.reader.ui.presenter.UserRecordPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.RecordPager;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;

/**
 * 系统消息: the messages the server keeps for the user, newest first.
 */
public class SystemMessageFragment extends BaseFragment<UserRecordPresenter> implements UserRecordContract.View {

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;

    private RecordPager pager;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_record_list;
    }

    @Override
    public void configViews() {
        initPresenter(new UserRecordPresenter(this));
        // The presenter must exist before this line, since its method reference is bound here.
        pager = new RecordPager(swipeTarget, swipeToLoadLayout, emptyView, errorView, new PushMsgAdapter(mContext), mPresenter::getSysMessage);
        pager.setEmptyText(R.string.none_sys_message);
    }

    @Override
    public void initData() {
        pager.reload();
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public <T> void onSuccess(T t, int which) {
        MessageEntity entity = (MessageEntity) t;
        // The answer is cast to MessageEntity; any other type throws.
        pager.show(entity.getData(), entity.getTotal());
    }

    @Override
    public void onFail(int which) {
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
        // Drops running requests before the views go away.
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}
