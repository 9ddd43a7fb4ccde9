/*
 * A RecyclerView adapter over mObjects. The subclass creates holders in OnCreateViewHolder and
 * picks view types in getViewType, and both are reached through final overrides. Each bound holder
 * gets its item through setData. The list methods change mObjects and then send the matching
 * notify call: single inserts, removals and moves animate, while setAll and clear redraw every
 * row.
 */
package com.galrezo.reader.view.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter over a List of items; each row is a BaseViewHolder that binds its item in setData.
 * Item clicks report the row's position.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mObjects;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        // The adapter works on the given list itself, not on a copy.
        mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every bind resets both listeners, so a recycled row never keeps one from an earlier
        // bind. The position is read when the click happens, so a row shifted by later inserts or
        // removals reports where it is now.
        holder.itemView.setOnClickListener(mItemClickListener == null ? null
                : v -> mItemClickListener.onItemClick(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(mItemLongClickListener == null ? null
                : v -> mItemLongClickListener.onItemLongClick(holder.getAdapterPosition()));
        holder.setData(getItem(position), position);
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        // Returns a copy, so callers can change it without touching the adapter's rows.
        return new ArrayList<>(mObjects);
    }

    public void add(T object) {
        mObjects.add(object);
        // The new item is last: with 3 items, it goes in at index 3.
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null) return;
        int start = mObjects.size();
        mObjects.addAll(collection);
        // The range starts at the old size: adding 2 items to 3 notifies positions 3 and 4.
        notifyItemRangeInserted(start, collection.size());
    }

    /**
     * Replaces the contents with the given items.
     */
    public void setAll(List<T> list) {
        mObjects.clear();
        if (list != null) {
            mObjects.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents with the given items; may be called again with the same list.
     */
    public void addAllFixed(List<T> list) {
        // The copy matters when list is mObjects itself, because setAll clears mObjects first,
        // which would empty the list before it is read back.
        setAll(list == null ? null : new ArrayList<>(list));
    }

    public void remove(T object) {
        // Only the first item equal to object is removed; if none is found, the list is left as it
        // is.
        int position = mObjects.indexOf(object);
        if (position >= 0) {
            remove(position);
        }
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void move(int from, int to) {
        Collections.swap(mObjects, from, to);
        notifyItemMoved(from, to);
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }
}
