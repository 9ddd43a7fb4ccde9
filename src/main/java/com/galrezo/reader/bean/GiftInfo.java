package com.galrezo.reader.bean;

/**
 * One gift of the day-7 box; type "2" is VIP time.
 */
public class GiftInfo {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
