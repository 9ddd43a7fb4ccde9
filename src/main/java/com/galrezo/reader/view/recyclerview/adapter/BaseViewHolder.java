/*
 * Row holders for RecyclerArrayAdapter. ViewFinder finds each child view by id once and caches it.
 * BaseViewHolder adds chainable setters that return the holder itself, plus an empty setData hook
 * that the adapter calls on every bind. Images from a URL are loaded through GlideUtils.
 */
package com.galrezo.reader.view.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.dev.libs.utils.GlideUtils;

/**
 * A row of a RecyclerArrayAdapter; subclasses bind their item in setData.
 */
public class BaseViewHolder<M> extends ViewFinder {
    protected BaseViewHolder holder;

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        holder = this;
    }

    /**
     * Does nothing by default; subclasses override it to fill the row with the item and its
     * position.
     */
    public void setData(M data, int position) {
    }

    public BaseViewHolder setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setVisible(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageUrl(int id, String url, int placeholder) {
        // The placeholder also serves as the error image, and no transformation is applied; a
        // placeholder of 0 shows neither.
        GlideUtils.load(url, placeholder, placeholder, null, (ImageView) getView(id));
        return this;
    }
}

/**
 * Finds a row's views once and keeps them; declared apart from the generic BaseViewHolder so
 * getView keeps its type on a raw BaseViewHolder too.
 */
abstract class ViewFinder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    ViewFinder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A cached null reads back as null, so an id missing from the row is searched for again on
        // each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
