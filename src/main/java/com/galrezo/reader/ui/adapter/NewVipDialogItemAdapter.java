/*
 * Binds VIP plan cards, each showing a title, a tip, a per-day price text, and a current price
 * beside a struck-through original price. Recommended plans take the highlight background and
 * accent colors; other plans take the normal ones.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.MonthlyMuduleItem;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

public class NewVipDialogItemAdapter extends RecyclerArrayAdapter<MonthlyMuduleItem> {

    private Context context;
    public NewVipDialogItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MonthlyMuduleItem>(parent,R.layout.payment_dialog_amount_item){
            @Override
            public void setData(MonthlyMuduleItem data, int position) {
                super.setData(data, position);
                TextView cardType = (TextView) this.holder.getView(R.id.card_type);
                TextView cardTip = (TextView) this.holder.getView(R.id.card_tip);
                TextView vip_price = (TextView) this.holder.getView(R.id.vip_price);
                // For a null item, nothing is set after the view lookups, so the row keeps what it
                // showed before.
                if (data != null) {
                    LinearLayout llAll = (LinearLayout) this.holder.getView(R.id.payment_amount_item_all);
                    if (data.isRecommend()) {
                        llAll.setBackgroundResource(R.drawable.payment_amount_pre);
                        cardType.setTextColor(Color.parseColor("#F65C78"));
                        cardTip.setTextColor(Color.parseColor("#F65C78"));
                        vip_price.setTextColor(Color.parseColor("#F65C78"));
                    } else {
                        llAll.setBackgroundResource(R.drawable.payment_amount_normal);
                        cardType.setTextColor(Color.parseColor("#000000"));
                        cardTip.setTextColor(Color.parseColor("#666666"));
                        vip_price.setTextColor(Color.parseColor("#000000"));
                    }
                    // The price text is the currency sign followed by the price, and %d needs an
                    // integer type. The span starts at index 1, so only the digits are enlarged:
                    // price 30 gives "¥30" with "30" at 1.86 times the size.
                    SpannableString spannableString =
                            new SpannableString(String.format("¥%d", data.getPrice()));
                    spannableString.setSpan(new RelativeSizeSpan(1.86f), 1, spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    vip_price.setText(spannableString);
                    this.holder.setText(R.id.card_type, data.getTitle());
                    // card_tip shows the checked tip, and every_day_price shows the item's tip.
                    this.holder.setText(R.id.card_tip, data.getCheckedTip());
                    this.holder.setText(R.id.every_day_price, data.getTip());
                    TextView old_price = (TextView) this.holder.getView(R.id.old_price);
                    // The original price keeps a space after the sign and gets no size span.
                    old_price.setText(String.format("¥ %d", data.getOriginPrice()));
                    // The strike-through is added to the paint's own flags, anti-aliasing among them.
                    old_price.getPaint().setFlags(old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        };
    }
}
