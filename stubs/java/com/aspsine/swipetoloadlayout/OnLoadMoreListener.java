package com.aspsine.swipetoloadlayout;

/**
 * Part of the SwipeToLoadLayout stand-in (see SwipeToLoadLayout).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
