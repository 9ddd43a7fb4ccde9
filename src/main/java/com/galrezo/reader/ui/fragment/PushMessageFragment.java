/*
 * Lists stored push messages and opens one when it is tapped. configViews builds the adapter and
 * fills it once from the list CollectionsManager keeps under "pushList"; an empty view with an
 * icon and text shows when there is nothing. initData then registers the click listener, which
 * relies on the adapter that configViews created. An item of type "0" opens the reader at its book
 * and chapter ids, type "1" opens its value as a web page, and any other type does nothing.
 */
package com.galrezo.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;
import com.galrezo.reader.R;
import com.galrezo.reader.manager.CollectionsManager;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.ui.activity.WebH5Activity;
import com.galrezo.reader.ui.adapter.PushMsgAdapter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.galrezo.reader.view.recyclerview.decoration.DividerDecoration;

/**
 * 推送消息详情
 */

public class PushMessageFragment extends BaseFragment implements RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.push_msg_rv)
    MyRecyclerView pushMsgRv;
    @BindView(R.id.empty_view)
    View emptyView;

    private PushMsgAdapter pushMsgAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_push_message;
    }

    @Override
    public void configViews() {
        pushMsgAdapter = new PushMsgAdapter(getActivity());
        pushMsgRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        pushMsgRv.setAdapter(pushMsgAdapter);
        pushMsgRv.addItemDecoration(new DividerDecoration(ContextCompat.getColor(activity, R.color.common_divider_narrow), 1, 0, 0));
        pushMsgRv.setHasFixedSize(true);

        // Loaded only here, so messages saved later appear when the view is built again.
        pushMsgAdapter.setAll(CollectionsManager.getInstance().getPushList(getActivity(), "pushList"));

        // The list shows this view while the adapter is empty.
        pushMsgRv.setEmptyView(emptyView);
        ImageView mEmptyIv = (ImageView) emptyView.findViewById(R.id.empty_iv);
        TextView mEmptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        mEmptyIv.setBackgroundResource(R.mipmap.wxtxx_icon);
        mEmptyTv.setText(R.string.text_none_push_message);
    }

    @Override
    public void initData() {
        pushMsgAdapter.setOnItemClickListener(this);
    }

    @Override
    public void bindEvent() {

    }

    /**
     * Builds the extras for the tapped item's type; with neither "0" nor "1" the bundle is never
     * used.
     */
    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        String type = pushMsgAdapter.getItem(position).getType();
        if("0".equals(type)){
            bundle.putString(Constant.INTENT_BOOK_ID,pushMsgAdapter.getItem(position).getBid());
            bundle.putString(Constant.INTENT_BOOK_CID,pushMsgAdapter.getItem(position).getCid());
            mContext.baseStartActivity(ReadActivity.class,bundle);
        }else if("1".equals(type)){
            bundle.putString("url",pushMsgAdapter.getItem(position).getValue());
            mContext.baseStartActivity(WebH5Activity.class,bundle,false);
        }
    }
}
