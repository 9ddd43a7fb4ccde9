/*
 * Describes one VIP pack for the pay page. Every field is read-only except recommend, whose setter
 * lets callers move the pick from one pack to another.
 */
package com.galrezo.reader.bean;

/**
 * A VIP pack: its price and crossed-out original price, its texts, and whether it is the pick.
 */
public class MonthlyMuduleItem {
    private boolean recommend;
    private int price;
    /**
     * Kept as an int separate from price; nothing here derives one from the other.
     */
    private int originPrice;
    private String action;
    private boolean monthly;
    private String title;
    private String checkedTip;
    private String tip;
    private String unit;

    public boolean isRecommend() {
        return recommend;
    }

    /**
     * This is the only mutable field. A caller that marks one pack as the pick must clear the
     * others itself, because nothing here does.
     */
    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public String getAction() {
        return action;
    }

    public boolean isMonthly() {
        return monthly;
    }

    public String getTitle() {
        return title;
    }

    public String getCheckedTip() {
        return checkedTip;
    }

    public String getTip() {
        return tip;
    }

    public String getUnit() {
        return unit;
    }
}
