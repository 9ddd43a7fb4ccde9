/*
 * Fills each item_sign_big_gift cell with a gift's name in the day text and hides the money text,
 * so only the name shows.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.GiftInfo;
import com.galrezo.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.galrezo.reader.view.recyclerview.adapter.BaseRecyclerViewHolder;

/**
 * The gifts of the day-7 box, one cell each with the gift's name.
 */
public class SignGiftAdapter extends BaseRecyclerAdapter<GiftInfo> {

    public SignGiftAdapter(Context context) {
        super(context);
        // The layout id is set in the constructor, before any cell can be built.
        setmLayoutId(R.layout.item_sign_big_gift);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position) {
        holder.setText(R.id.text_day, getItem(position).getName());
        holder.setVisible(R.id.text_money, false);
    }
}
