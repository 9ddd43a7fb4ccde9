/*
 * Shows push messages in a recycler list, one row per message, with title, time and content filled
 * in setData. Each field falls back to an empty string when null, which also clears text left over
 * from the row's previous binding.
 */
package com.galrezo.reader.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.PushInfo;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

public class PushMsgAdapter extends RecyclerArrayAdapter<PushInfo> {
    private Activity context;

    public PushMsgAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PushInfo>(parent, R.layout.item_push_msg_list) {
            @Override
            public void setData(PushInfo pushInfo, int pos) {
                super.setData(pushInfo, pos);
                this.holder.setText(R.id.title_tv, pushInfo.getTitle() == null ? "" : pushInfo.getTitle());
                this.holder.setText(R.id.time_tv, pushInfo.getTime() == null ? "" : pushInfo.getTime());
                this.holder.setText(R.id.content_tv, pushInfo.getContent() == null ? "" : pushInfo.getContent());
            }
        };
    }

}
