package com.galrezo.reader.bean;

import java.util.List;

/**
 * A discounted top-up offer for one coupon: the original amount, the coupon's discount and what
 * the top-up buys.
 */
public class BookCasePayModule {
    private int discountId;
    private int discountAmount;
    private int orginAmount;
    private List<String> productNames;
    private String action;
    private int isMonthly;
    private String auth_id;

    public int getDiscountId() {
        return discountId;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public int getOrginAmount() {
        return orginAmount;
    }

    public List<String> getProductNames() {
        return productNames;
    }

    public String getAction() {
        return action;
    }

    public int getIsMonthly() {
        return isMonthly;
    }

    public String getAuth_id() {
        return auth_id;
    }
}
