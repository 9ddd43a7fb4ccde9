/*
 * A ViewHolder whose setters find a child of the row by id, then set its text, background,
 * visibility, enabled state, image or click listener.
 */
package com.galrezo.reader.view.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a BaseRecyclerAdapter, found by its views' ids.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // Searches the row on every call, with no cache. The cast is unchecked, so asking for the
        // wrong view type fails where the result is used.
        return (V) itemView.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    /**
     * Takes a colour or a drawable resource as the view's background.
     */
    public void setBackgroundColorRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setVisible(int id, boolean visible) {
        // Hidden views take no space, because this uses GONE rather than INVISIBLE.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnable(int id, boolean enable) {
        getView(id).setEnabled(enable);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
