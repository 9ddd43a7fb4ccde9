package com.galrezo.reader.bean;

/**
 * A row of the expiring tickets: count tickets run out in day days.
 */
public class WillMissTempData {
    private final int count;
    private final int day;

    public WillMissTempData(int count, int day) {
        this.count = count;
        this.day = day;
    }

    public int getCount() {
        return count;
    }

    public int getDay() {
        return day;
    }
}
