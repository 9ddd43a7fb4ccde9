/*
 * Binds UserRecord rows into a layout chosen by the caller. At bind time it picks between the book
 * form and the chapter form by the type string given to setType.
 */
package com.galrezo.reader.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserRecord;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * Subscription records: a book (its title and last purchase time), or with type "chapterMoney" a
 * chapter (its title, time and what it cost).
 */
public class SubscribeRecordAdapter extends RecyclerArrayAdapter<UserRecord> {
    private final int layout;
    private String type;

    public SubscribeRecordAdapter(Activity context, int layout) {
        super(context);
        // Any layout passed in needs title_tv, time_tv and pay_money_tv.
        this.layout = layout;
    }

    public void setType(String type) {
        // Does not refresh the list; rows already shown keep their old form until bound again, so
        // set it before adding records.
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<UserRecord>(parent, layout) {
            @Override
            public void setData(UserRecord record, int pos) {
                boolean chapter = "chapterMoney".equals(type);
                holder.setText(R.id.title_tv, chapter ? record.getTitle() : record.getBooktitle());
                holder.setText(R.id.time_tv, record.getAddtime());
                // Book records clear the cost text, which a recycled chapter row may still hold.
                holder.setText(R.id.pay_money_tv, chapter ? mContext.getString(R.string.text_chapter_money, record.getChapterMoney()) : "");
            }
        };
    }
}
