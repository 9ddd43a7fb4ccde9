/*
 * Supplies an adapter-backed view with one centered TextView per book action, its icon drawn above
 * its title.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.DialogBookOperateBean;

import java.util.List;

/**
 * The actions of the shelf's book sheet, each its icon over its label.
 */
public class DialogBottomAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final: setList swaps it and notifies, so the sheet can show a different set of actions.
     */
    private List<DialogBookOperateBean> list;

    public DialogBottomAdapter(Context context, List<DialogBookOperateBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<DialogBookOperateBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DialogBookOperateBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different action after setList changes
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so every property below is set on each call to
        // overwrite what an earlier row left.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setTextColor(context.getResources().getColor(R.color.color_333333));
        view.setText(getItem(position).getTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(), 0, 0);
        return view;
    }
}
