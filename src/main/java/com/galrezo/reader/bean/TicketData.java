package com.galrezo.reader.bean;

/**
 * The user's book tickets: how many they hold, and how many run out in one, two or three days.
 */
public class TicketData {
    private String amount;
    private int will_miss_amount;
    private WillMissItem will_miss_list;

    public String getAmount() {
        return amount;
    }

    public int getWill_miss_amount() {
        return will_miss_amount;
    }

    public WillMissItem getWill_miss_list() {
        return will_miss_list;
    }
}
