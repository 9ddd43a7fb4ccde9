/*
 * Binds each WillMissTempData into item_will_miss as one formatted line.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.WillMissTempData;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * Rows of book tickets about to expire: how many, and in how many days.
 */
public class WillMissListAdapter extends RecyclerArrayAdapter<WillMissTempData> {

    public WillMissListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<WillMissTempData>(parent, R.layout.item_will_miss) {
            @Override
            public void setData(WillMissTempData data, int position) {
                // text_will_miss takes the count as its first format argument and the days as its
                // second; a count of 3 and a day of 2 fill its first and second placeholders with
                // 3 and 2.
                holder.setText(R.id.tv_will_miss, mContext.getString(R.string.text_will_miss, data.getCount(), data.getDay()));
            }
        };
    }
}
