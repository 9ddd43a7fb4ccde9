/*
 * Shows a week of daily sign-in entries from a SignData as list rows, each drawn as signed,
 * missed, future or today by comparing its day number with SignData's today value. setSignData
 * must be called with non-null data before rows are bound or labelled, because convert and
 * getWeekDay read signData without a null check. When the data holds seven or more entries, the
 * last one is kept out of the adapter's list; isSigned, sign and checkAll reach it directly
 * through signData. sign and resign change the shared SignInfo objects in place and then refresh
 * the list.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.SignData;
import com.galrezo.reader.bean.SignInfo;
import com.galrezo.reader.ui.listener.OnItemClickListener;
import com.galrezo.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.galrezo.reader.view.recyclerview.adapter.BaseRecyclerViewHolder;

public class SignListAdapter extends BaseRecyclerAdapter<SignInfo> {
    private Context context;
    private SignData signData;
    private OnItemClickListener listener;

    public SignListAdapter(Context context, OnItemClickListener mListener) {
        super(context);
        this.context = context;
        this.listener = mListener;
    }

    public void setSignData(SignData signData) {
        if (signData != null) {
            this.signData = signData;
            // With 7 entries, items 0 to 5 become rows and entry 6 stays only in signData. A
            // shorter list is shown whole.
            if (signData.getList().size() >= 7) {
                setListItem(signData.getList().subList(0, signData.getList().size() - 1));
            } else {
                setListItem(signData.getList());
            }
        }
    }

    /**
     * Returns the held SignData itself, or null before any non-null data was set. The loop below
     * changes nothing.
     */
    public SignData getSignData() {
        if (signData != null && signData.getList() != null) {
            for (int i = 0; i < signData.getList().size(); i++) {
                SignInfo info = signData.getList().get(i);
                if (info != null) {
                    if (i < getCount()) {
                        SignInfo signBean = getItem(i);
                    }
                }
            }
        }
        return signData;
    }

    /**
     * Does nothing before setSignData has stored data.
     */
    public void setSignDataGift() {
        if (signData != null) {
            signData.setGetGift(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports type 1; otherwise each entry's own typeLayout decides.
        if (mList == null || mList.size() <= 0) return 1;
        return mList.get(position).getTypeLayout();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the day layout and every other type gets the big-gift layout. The id is set
        // on the base adapter just before super builds the holder from it.
        if (viewType == 0) setmLayoutId(R.layout.item_sign_layout);
        else setmLayoutId(R.layout.item_sign_big_gift);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        SignInfo signBean = getItem(position);
        if (signBean != null) {
            holder.setText(R.id.text_day, getWeekDay(signBean.getDay()));
            // A missing ext shows "+0" instead of an amount.
            holder.setText(R.id.text_money, "+" + (signBean.getExt() != null ? signBean.getExt().getAmount() + "" : "0"));

            // Type-1 rows get only the day label and amount. They get no state icon, shade or
            // click handling.
            if (itemViewType != 1) {
                // Both day strings are parsed as integers, so a non-numeric day or today value
                // throws NumberFormatException here.
                int dayCount = Integer.parseInt(signBean.getDay());
                int today = Integer.parseInt(signData.getToday());
                // Holders are reused, so the shade, coin background, icon visibility and enabled
                // state are reset first. Each branch below then overrides only what differs.
                holder.setBackgroundColorRes(R.id.view_shade, R.color.transparent);
                holder.setBackgroundColorRes(R.id.text_money, R.drawable.shape_sign_item_coin_bg);
                // With today = 4: an unsigned day 2 shows the resign icon and is the only
                // clickable case; day 5 is shaded with no icon; an unsigned day 4 gets a
                // transparent coin background.
                holder.setVisible(R.id.sign_state, signBean.isSign() || signBean.isReSign() || dayCount < today);
                holder.setEnable(R.id.sign_item, false);

                if (signBean.isSign() || signBean.isReSign()) {
                    holder.setImageResource(R.id.sign_state, R.mipmap.tc_qd_yq_icon);
                    holder.setBackgroundColorRes(R.id.view_shade, R.color.color_aaffffff);
                } else if (dayCount < today) {
                    holder.setImageResource(R.id.sign_state, R.mipmap.tc_qd_bq_icon);
                    holder.setBackgroundColorRes(R.id.view_shade, R.color.color_44ffffff);
                    holder.setEnable(R.id.sign_item, true);
                } else if (dayCount > today) {
                    holder.setBackgroundColorRes(R.id.view_shade, R.color.color_44ffffff);
                } else {
                    holder.setBackgroundColorRes(R.id.text_money, R.color.transparent);
                }
                // The listener gets the row position, which is the index in the shown list rather
                // than the day number.
                holder.setOnClickListener(R.id.sign_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * The day matching today always gets the "today" label, before the switch runs. Days "1" to
     * "7" map to their own labels, and any other value also falls back to "today". day must not be
     * null.
     */
    public String getWeekDay(String day) {
        if (day.equals(signData.getToday())) return context.getResources().getString(R.string.text_sign_today);
        switch (day) {
            case "1":
                return context.getResources().getString(R.string.text_sign_day_1);
            case "2":
                return context.getResources().getString(R.string.text_sign_day_2);
            case "3":
                return context.getResources().getString(R.string.text_sign_day_3);
            case "4":
                return context.getResources().getString(R.string.text_sign_day_4);
            case "5":
                return context.getResources().getString(R.string.text_sign_day_5);
            case "6":
                return context.getResources().getString(R.string.text_sign_day_6);
            case "7":
                return context.getResources().getString(R.string.text_sign_day_7);
            default:
                return context.getResources().getString(R.string.text_sign_today);
        }
    }

    /**
     * 获取今天的签到项
     */
    public SignInfo isSigned() {
        // Returns today's entry, or null when there is none. When today is "7", it checks only the
        // last entry of the full list, which is the held-back one if the list has seven or more
        // entries. For other days it searches the shown rows.
        if (signData != null && !TextUtils.isEmpty(signData.getToday())) {
            if (signData.getToday().equals("7")) {
                SignInfo signBean = signData.getList().get(signData.getList().size() - 1);
                if (signBean != null && signData.getToday().equals(signBean.getDay())) {
                    return signBean;
                }
            } else {
                for (int i = 0; i < getListItem().size(); i++) {
                    SignInfo signBean = getListItem().get(i);
                    if (signBean != null && signData.getToday().equals(signBean.getDay())) {
                        return signBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 签到
     */
    public void sign() {
        if (signData != null && !TextUtils.isEmpty(signData.getToday())) {
            // Day 7 marks the last full-list entry rather than a shown row.
            if (signData.getToday().equals("7")) {
                SignInfo signBean = signData.getList().get(signData.getList().size() - 1);
                if (signBean != null && signData.getToday().equals(signBean.getDay())) {
                    signBean.setSign(true);
                }
            } else {
                for (int i = 0; i < getListItem().size(); i++) {
                    SignInfo signBean = getListItem().get(i);
                    if (signBean != null && signData.getToday().equals(signBean.getDay())) {
                        signBean.setSign(true);
                        // The flag is set on the shared object, so the refresh redraws that row
                        // with the signed icon.
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 补签
     */
    public void resign(SignInfo info) {
        // Sets the sign flag, not the resign flag, on the shown row with the same day. An entry
        // that is not among the shown rows is left unchanged.
        if (info != null && !TextUtils.isEmpty(info.getDay())) {
            for (int i = 0; i < getListItem().size(); i++) {
                SignInfo signBean = getListItem().get(i);
                if (signBean != null && info.getDay().equals(signBean.getDay())) {
                    signBean.setSign(true);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Counts signed or resigned entries among the shown rows, plus the held-back last entry, and
     * reports true at seven or more. Example: six shown rows all signed plus a signed seventh
     * entry gives 7, so the result is true.
     */
    public boolean checkAll() {
        if (signData != null) {
            int count = 0;
            for (int i = 0; i < getListItem().size(); i++) {
                SignInfo signBean = getListItem().get(i);
                if (signBean != null && (signBean.isSign() || signBean.isReSign())) {
                    count++;
                }
            }
            // The check for more than six entries matches the rule in setSignData for seven or
            // more. So the last entry is counted here only when it was kept out of the shown rows.
            if (signData.getList().size() > 6) {
                SignInfo signBean = signData.getList().get(signData.getList().size() - 1);
                if (signBean != null && (signBean.isSign() || signBean.isReSign())) {
                    count++;
                }
            }
            if (count >= 7) {
                return true;
            }
        }
        return false;
    }
}
