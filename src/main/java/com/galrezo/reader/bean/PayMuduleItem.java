/*
 * Describes one top-up amount. checked is its only mutable field, and setChecked marks the
 * selected amount.
 */
package com.galrezo.reader.bean;

/**
 * A top-up amount: its price in yuan, what it buys (cionsTxt) and its gift texts.
 */
public class PayMuduleItem {
    private boolean checked;
    /**
     * An int of whole yuan, so amounts like 6 or 30 fit but fractions do not.
     */
    private int value;
    private String action;
    private boolean monthly;
    private String giveTxt;
    private String giveTxt2;
    private String cionsTxt;

    public boolean isChecked() {
        return checked;
    }

    /**
     * Nothing here clears the other items, so callers must unset the previous choice themselves.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getValue() {
        return value;
    }

    public String getAction() {
        return action;
    }

    public boolean isMonthly() {
        return monthly;
    }

    public String getGiveTxt() {
        return giveTxt;
    }

    public String getGiveTxt2() {
        return giveTxt2;
    }

    public String getCionsTxt() {
        return cionsTxt;
    }
}
