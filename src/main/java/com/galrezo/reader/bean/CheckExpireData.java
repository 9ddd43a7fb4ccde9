package com.galrezo.reader.bean;

/**
 * show: the user's VIP has run out; days: how many days ago.
 */
public class CheckExpireData {
    private boolean show;
    private int days;

    public boolean isShow() {
        return show;
    }

    public int getDays() {
        return days;
    }
}
