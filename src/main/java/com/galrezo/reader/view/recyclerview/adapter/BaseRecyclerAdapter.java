/*
 * A single-layout RecyclerView adapter over mList. onCreateViewHolder inflates the layout id given
 * to setmLayoutId into a BaseRecyclerViewHolder, and onBindViewHolder passes each row and its
 * position to the subclass's convert. setListItem swaps the list and redraws every row.
 */
package com.galrezo.reader.view.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows inflate the layout set by setmLayoutId and are filled in convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    private int mLayoutId;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Must be called before the first row is created, because the default 0 names no layout. Every
     * row uses this one layout, whatever its view type.
     */
    public void setmLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        convert(holder, position);
    }

    public abstract void convert(BaseRecyclerViewHolder holder, int position);

    public void setListItem(List<T> list) {
        // Keeps the caller's list itself rather than a copy. Null becomes an empty list, so the
        // size methods never see null.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getListItem() {
        return mList;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
