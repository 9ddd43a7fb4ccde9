/*
 * Watches its adapter through a data observer, and after each change shows exactly one of three
 * things: the error view, the empty view or the list. showErrorView sets the error flag, and any
 * change or insert notice clears it. When a SwipeToLoadLayout is set, that layout is hidden or
 * shown in place of the list.
 */
package com.galrezo.reader.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * A RecyclerView that shows its empty view while its adapter holds nothing, and its error view
 * after showErrorView() until rows arrive. The pull layout around it is hidden while either shows.
 */
public class MyRecyclerView extends RecyclerView {
    private View emptyView;
    private View errorView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private boolean error;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            error = false;
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // A removal keeps the error flag, so emptying a list that failed to load brings back
            // the error view rather than the empty view.
            update();
        }
    };

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only changes in the current
        // adapter trigger update.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        update();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        update();
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        update();
    }

    public void setSwipeToLoadLayout(SwipeToLoadLayout swipeToLoadLayout) {
        this.swipeToLoadLayout = swipeToLoadLayout;
    }

    /**
     * Shows the error view in place of an empty list, as after a failed load.
     */
    public void showErrorView() {
        error = true;
        update();
    }

    private void update() {
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        // The error view wins over the empty view: an empty list after showErrorView shows only
        // the error view, and a non-empty list shows neither.
        boolean showError = error && empty && errorView != null;
        boolean showEmpty = !showError && empty && emptyView != null;
        if (errorView != null) {
            errorView.setVisibility(showError ? VISIBLE : GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(showEmpty ? VISIBLE : GONE);
        }
        // Without a swipe layout, the list itself is hidden.
        View list = swipeToLoadLayout != null ? swipeToLoadLayout : this;
        list.setVisibility(showError || showEmpty ? GONE : VISIBLE);
    }
}
