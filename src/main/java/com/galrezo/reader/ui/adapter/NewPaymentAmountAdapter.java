/*
 * Binds payment amount choices, each showing a price and a coin text, and styles the checked one
 * with a highlight background and accent color. A coin text holding a plus sign is split into a
 * base amount and a bonus, and the bonus is shown in a separate give row.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.PayMuduleItem;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

public class NewPaymentAmountAdapter extends RecyclerArrayAdapter<PayMuduleItem>{

    private Context context;
    public NewPaymentAmountAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each holder is an anonymous BaseViewHolder whose setData runs on every bind. Colors,
     * backgrounds and visibility are therefore set in both branches, overwriting whatever a
     * recycled row showed.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PayMuduleItem>(parent, R.layout.payment_new_amount_item){
            @Override
            public void setData(PayMuduleItem data, int position) {
                super.setData(data, position);
                TextView paymentAmountItemPrice = (TextView) holder.getView(R.id.payment_amount_item_price);
                TextView paymentAmountItemCoin = (TextView) holder.getView(R.id.payment_amount_item_coin);
                LinearLayout paymentAmountItemAll = (LinearLayout) holder.getView(R.id.payment_amount_item_all);
                LinearLayout ll_give = (LinearLayout) holder.getView(R.id.ll_give);
                TextView tvGive = (TextView) holder.getView(R.id.tv_give);
                TextView tvTicket = (TextView) holder.getView(R.id.tv_ticket);
                // A checked item gets the highlight background and the accent color on every text.
                // Otherwise it returns to the normal background, with black main text and gray
                // secondary text.
                if(data.isChecked()){
                    paymentAmountItemAll.setBackgroundResource(R.drawable.payment_amount_pre);
                    holder.setTextColor(R.id.tv_info1,Color.parseColor("#F65C78"));
                    holder.setTextColor(R.id.tv_info2,Color.parseColor("#F65C78"));
                    paymentAmountItemPrice.setTextColor(Color.parseColor("#F65C78"));
                    paymentAmountItemCoin.setTextColor(Color.parseColor("#F65C78"));
                    tvGive.setBackgroundResource(R.drawable.shape_circle_bg);
                    tvTicket.setTextColor(Color.parseColor("#F65C78"));
                }else{
                    paymentAmountItemAll.setBackgroundResource(R.drawable.payment_amount_normal);
                    holder.setTextColor(R.id.tv_info1,Color.parseColor("#000000"));
                    holder.setTextColor(R.id.tv_info2,Color.parseColor("#000000"));
                    paymentAmountItemPrice.setTextColor(Color.parseColor("#000000"));
                    paymentAmountItemCoin.setTextColor(Color.parseColor("#666666"));
                    tvGive.setBackgroundResource(R.drawable.shape_circle_normal_bg);
                    tvTicket.setTextColor(Color.parseColor("#666666"));
                }
                // The price is the item's value as plain text, with no currency formatting.
                paymentAmountItemPrice.setText(String.valueOf(data.getValue()));
                String cionsTxt = data.getCionsTxt();
                // The plus is escaped because split takes a regular expression. "100+20" gives
                // coin text 100 and ticket text 20 with the give row shown. "100+" splits to a
                // single part, since trailing empty parts are dropped, so the whole text is shown
                // and the give row is hidden.
                if(cionsTxt.contains("+")) {
                    String[] split = cionsTxt.split("\\+");
                    if(split!=null&&split.length>1){
                        ll_give.setVisibility(View.VISIBLE);
                        paymentAmountItemCoin.setText(split[0]);
                        tvTicket.setText(split[1]);
                    }else {
                        ll_give.setVisibility(View.GONE);
                        paymentAmountItemCoin.setText(data.getCionsTxt());
                    }
                }else {
                    ll_give.setVisibility(View.GONE);
                    paymentAmountItemCoin.setText(data.getCionsTxt());
                }
            }
        };
    }
}
