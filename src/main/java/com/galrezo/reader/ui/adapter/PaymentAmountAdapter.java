/*
 * Supplies the recharge amount cells through the BaseAdapter contract: getCount reads the shared
 * list and getView builds each cell. Each getView call inflates a new cell rather than reusing
 * convertView, then sets the checked background, an optional badge, a price label in yuan and a
 * coin line whose bonus text is tinted. The list is held by reference, so a caller that changes
 * items, such as the checked flag, must call notifyDataSetChanged for the cells to redraw.
 */
package com.galrezo.reader.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.PayMuduleItem;

import java.util.List;

public class PaymentAmountAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it live on every call.
     */
    List<PayMuduleItem> list;

    public PaymentAmountAdapter(Context context, List<PayMuduleItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so AdapterView.getItemAtPosition also yields null and
        // callers read the list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        PayMuduleItem muduleItem = list.get(position);
        // Inflating with a null root means layout parameters from the cell's root XML element are
        // not applied.
        convertView = layoutInflater.inflate(R.layout.payment_amount_item, null);
        TextView priceTv = (TextView) convertView.findViewById(R.id.payment_amount_item_price);
        TextView coinTv = (TextView) convertView.findViewById(R.id.payment_amount_item_coin);
        TextView firstIcon = (TextView) convertView.findViewById(R.id.payment_amount_item_first_icon);
        LinearLayout mLinearLayout = (LinearLayout) convertView.findViewById(R.id.payment_amount_item_all);
        if (muduleItem.isChecked()) {
            mLinearLayout.setBackgroundResource(R.drawable.payment_amount_pre);
        }else {
            mLinearLayout.setBackgroundResource(R.drawable.payment_amount_normal);
        }
        // getGiveTxt must be non-null because trim is called on it; a blank or whitespace-only
        // text hides the badge.
        String giveStr = muduleItem.getGiveTxt().trim();
        if (giveStr.length() == 0){
            firstIcon.setVisibility(View.GONE);
        }else {
            firstIcon.setVisibility(View.VISIBLE);
            firstIcon.setText(muduleItem.getGiveTxt());
        }

        // 价钱
        priceTv.setText(String.format("%d元", muduleItem.getValue()));


        String cionsTxt = muduleItem.getCionsTxt();
        String giveTxt2 = muduleItem.getGiveTxt2();
        // A null or blank second give text falls back to the plain coin text.
        if (giveTxt2 != null && giveTxt2.trim().length() > 0){
            String zongStr = cionsTxt + "  " + giveTxt2;
            SpannableString spannableString = new SpannableString(zongStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F65C78"));
            // The span starts after the coin text plus the two spaces, so only the bonus part is
            // tinted; a 4-character coin text and 5-character bonus give length 11 and tint
            // indexes 6 to 11.
            spannableString.setSpan(colorSpan,cionsTxt.length() + 2, zongStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 书币
            coinTv.setText(spannableString);
        }else {
            // 书币
            coinTv.setText(cionsTxt);
        }

        return convertView;
    }
}
