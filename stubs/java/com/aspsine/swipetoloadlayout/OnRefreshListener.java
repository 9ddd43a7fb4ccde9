package com.aspsine.swipetoloadlayout;

/**
 * Part of the SwipeToLoadLayout stand-in (see SwipeToLoadLayout).
 */
public interface OnRefreshListener {
    void onRefresh();
}
