package com.galrezo.reader.bean;

/**
 * A book whose limited-free time has ended; days: how long it was free.
 */
public class ExpireData {
    private String bid;
    private String cover;
    private String title;
    private int days;

    public String getBid() {
        return bid;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getDays() {
        return days;
    }
}
