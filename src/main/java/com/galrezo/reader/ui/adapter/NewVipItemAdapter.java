/*
 * Binds membership plan items into a recycler list: the base array adapter owns the items and asks
 * OnCreateViewHolder for a holder built on a fixed row layout, and that holder's setData fills the
 * row each time it is bound. A recommended item gets the selected background and a highlight color
 * on two text views, while every other item gets the plain background and a dark text color.
 */
package com.galrezo.reader.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.MonthlyMuduleItem;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

public class NewVipItemAdapter extends RecyclerArrayAdapter<MonthlyMuduleItem> {
    private Context context;

    public NewVipItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MonthlyMuduleItem>(parent, R.layout.view_new_vip_layout) {
            // DefaultLocale is suppressed because the price is formatted with String.format and no
            // explicit locale.
            @SuppressLint("DefaultLocale")
            @Override
            public void setData(MonthlyMuduleItem data, int pos) {
                super.setData(data, pos);
                if (data != null) {
                    LinearLayout rootLL = (LinearLayout) this.holder.getView(R.id.root_ll);

                    // Both branches set the background and both text colors, so a recycled row
                    // never keeps the previous item's highlight.
                    if(data.isRecommend()){
                        rootLL.setBackgroundResource(R.drawable.shape_vip_dialog_item_sel_bg);
                        this.holder.setTextColor(R.id.tv_info1, Color.parseColor("#F65C78"));
                        this.holder.setTextColor(R.id.tv_money, Color.parseColor("#F65C78"));
                    }else{
                        rootLL.setBackgroundResource(R.drawable.shape_vip_dialog_item_bg);
                        this.holder.setTextColor(R.id.tv_info1, Color.parseColor("#222222"));
                        this.holder.setTextColor(R.id.tv_money, Color.parseColor("#222222"));
                    }

                    this.holder.setText(R.id.tv_info, data.getTitle());
                    // The tip line joins the checked tip and the tip with a full-width comma; a
                    // null part is shown as the text null by string concatenation.
                    this.holder.setText(R.id.tv_tips,data.getCheckedTip() + "，" + data.getTip());
                    // %d only accepts an integral value, so getPrice must return an integer type;
                    // a price of 30 shows as 30.
                    this.holder.setText(R.id.tv_money, String.format("%d", data.getPrice()));
                }
            }
        };
    }
}
