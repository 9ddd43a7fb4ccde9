/*
 * Unlike the library, which finds its header, content and footer by id and drags a header or
 * footer into sight, this stub shows nothing and takes its first child as the content. A downward
 * pull of more than three touch slops at the top of the content refreshes, and a RecyclerView
 * scrolled to its end loads more by itself.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeToLoadLayout library, which no registry serves: a small working
 * replacement with the members the app calls. A pull down at the top of its content refreshes, a
 * list scrolled to its end loads more. setRefreshing(true) calls onRefresh() and
 * setLoadingMore(true) calls onLoadMore(), as callers rely on.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean refreshPending;
    private boolean loadingMore;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View target = getChildAt(0);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        setLoadingMore(true);
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View target = getChildAt(0);
            if (ev.getY() - downY > touchSlop * 3 && target != null && !target.canScrollVertically(-1)) {
                setRefreshing(true);
            }
        }
        return false;
    }

    /**
     * A refresh asked for before there was a listener starts now, as the real one starts it
     * once its pull animation ends.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        if (refreshPending && listener != null) {
            refreshPending = false;
            listener.onRefresh();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing && refreshEnabled && !loadingMore;
        this.refreshing = refreshing && (start || this.refreshing);
        refreshPending = refreshing && (refreshPending || start && onRefreshListener == null);
        if (start && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore && loadMoreEnabled && !refreshing;
        this.loadingMore = loadingMore && (start || this.loadingMore);
        if (start && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }
}
