/*
 * Holds three int counts, day1 to day3, with getters and no setters.
 */
package com.galrezo.reader.bean;

public class WillMissItem {
    private int day1;
    private int day2;
    private int day3;

    public int getDay1() {
        return day1;
    }

    public int getDay2() {
        return day2;
    }

    public int getDay3() {
        return day3;
    }
}
