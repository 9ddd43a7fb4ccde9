/*
 * Lists payment records, prefixing the pay type and order number with localized labels and showing
 * the amount after a yuan sign. Each row's success flag chooses between a success color with
 * success status text and a gray color with failure text; the amount text is the same in both
 * cases.
 */
package com.galrezo.reader.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserRecord;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

public class PayRecordAdapter extends RecyclerArrayAdapter<UserRecord> {
    /**
     * Activity context supplies the label strings and the color resources used while binding.
     */
    private Activity context;

    public PayRecordAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<UserRecord>(parent, R.layout.item_pay_record_list) {
            @Override
            public void setData(UserRecord data, int pos) {
                super.setData(data, pos);
                this.holder.setText(R.id.pay_type_tv, context.getString(R.string.text_pay_type) + data.getpType());
                this.holder.setText(R.id.order_code_tv, context.getString(R.string.text_order_code) + data.getOrderNumber());
                this.holder.setText(R.id.time_tv, data.getAddtime());

                TextView pay_money_tv = (TextView) this.holder.getView(R.id.pay_money_tv);
                // Both branches set the amount text, its color and the status, so a recycled row
                // never shows stale state; an amount of 12 shows as ¥12.
                if (data.isSuccess()){
                    pay_money_tv.setText("¥" + data.getPayAmount());
                    pay_money_tv.setTextColor(context.getResources().getColor(R.color.color_5CCC76));
                    this.holder.setText(R.id.pay_status_tv, context.getString(R.string.text_deal_success));
                }else {
                    pay_money_tv.setText("¥" + data.getPayAmount());
                    pay_money_tv.setTextColor(context.getResources().getColor(R.color.color_9999999));
                    this.holder.setText(R.id.pay_status_tv, context.getString(R.string.text_deal_fail));
                }

            }
        };
    }

}
