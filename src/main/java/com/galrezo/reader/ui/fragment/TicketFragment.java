/*
 * Lists one tab of the user's tickets. configViews builds a recycler adapter that renders each
 * ticket's amount, title and end time. initData sends the tab's "type" argument to the presenter,
 * which answers through showTickets. The recycler gets emptyTv as its empty view. Pending requests
 * are dropped in onDestroyView before the view goes.
 */
package com.galrezo.reader.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.TicketFragmentEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.TicketFragmentContract;
import com.galrezo.reader.ui.presenter.TicketFragmentPresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;

import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * One tab of the user's book tickets, by "type": 1 obtained, 3 used, 2 expired.
 */
public class TicketFragment extends BaseFragment<TicketFragmentPresenter> implements TicketFragmentContract.View {
    @BindView(R.id.list_rv)
    MyRecyclerView listRv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    private RecyclerArrayAdapter<TicketFragmentEntity.DataBean> adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pay_list;
    }

    @Override
    public void configViews() {
        // mPresenter is set here; initData, showTickets' caller and onDestroyView all rely on it
        // existing.
        initPresenter(new TicketFragmentPresenter(this));
        emptyTv.setText(R.string.text_none_tickets);
        // Each row inflates item_ticket; the amount and end time go through format strings, so
        // each getter's type must match its string's placeholder.
        adapter = new RecyclerArrayAdapter<TicketFragmentEntity.DataBean>(mContext) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<TicketFragmentEntity.DataBean>(parent, R.layout.item_ticket) {
                    @Override
                    public void setData(TicketFragmentEntity.DataBean item, int position) {
                        holder.setText(R.id.tv_ticket_amount, getString(R.string.text_ticket_amount, item.getAmount()));
                        holder.setText(R.id.tv_ticket_title, item.getTitle());
                        holder.setText(R.id.tv_ticket_time, getString(R.string.text_coupon_time, item.getEnd_time()));
                    }
                };
            }
        };
        listRv.setLayoutManager(new LinearLayoutManager(mContext));
        listRv.setEmptyView(emptyTv);
        listRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, String> params = AbsHashParams.getMap();
        // The fragment must be created with arguments, or getArguments() is null here; a missing
        // "type" key makes getInt return 0, and "0" is sent as it is.
        params.put("type", String.valueOf(getArguments().getInt("type")));
        mPresenter.getFragmentTicketsList(params);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void showTickets(List<TicketFragmentEntity.DataBean> tickets) {
        // Each answer hands its whole list to the adapter through setAll.
        adapter.setAll(tickets);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        // The presenter's pending requests are dropped before the view is torn down, so no late
        // answer reaches the adapter.
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}
