/*
 * Shows spending log entries in a recycler list, one row per entry, from a row layout created in
 * OnCreateViewHolder and filled in setData. The money type text chooses the amount color by
 * comparing it with two localized string resources, and the amount is always shown with a leading
 * minus sign.
 */
package com.galrezo.reader.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.CustomerLogInfo;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

public class PayLogRecordAdapter extends RecyclerArrayAdapter<CustomerLogInfo> {
    /**
     * Held as an Activity so the row binder can resolve the money type strings through getString.
     */
    private Activity context;

    public PayLogRecordAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<CustomerLogInfo>(parent, R.layout.item_pay_log_record_list) {
            @Override
            public void setData(CustomerLogInfo customerLogInfo, int pos) {
                super.setData(customerLogInfo, pos);
                this.holder.setText(R.id.pay_type_tv, customerLogInfo.getBusinesstype());
                this.holder.setText(R.id.time_tv, customerLogInfo.getAddtime());

                TextView pay_money_tv = (TextView) this.holder.getView(R.id.pay_money_tv);
                String moneytype = customerLogInfo.getMoneytype();
                // With a null money type the status view and the amount color are not touched, so
                // they keep whatever the recycled row last showed.
                if (null != moneytype){
                    this.holder.setText(R.id.pay_status_tv, moneytype);

                    // A money type matching neither resource string also leaves the amount color
                    // unchanged.
                    if (moneytype.equals(context.getString(R.string.text_zaldavia_money))){
                        pay_money_tv.setTextColor(Color.parseColor("#EA7382"));
                    }else if (moneytype.equals(context.getString(R.string.text_give_money))){
                        pay_money_tv.setTextColor(Color.parseColor("#F49F00"));
                    }
                }

                // The minus sign is added only in the text: a value of 5 shows as -5.
                pay_money_tv.setText("-" + String.valueOf(customerLogInfo.getValue()));
            }
        };
    }
}
