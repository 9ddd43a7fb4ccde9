/*
 * Groups the pay page's parts in one object. The top-up module and the VIP module each wrap a
 * single list, coupons come as a list plus one default, and the bottom tip is a title with a
 * sub-text. Every part is read-only here, so changing the page means changing the item objects
 * inside, such as their checked or recommend flags.
 */
package com.galrezo.reader.bean;

import java.util.List;

/**
 * The pay page: top-up amounts, VIP packs, the user's coupons and the tip under them.
 */
public class PackYearData {
    private PayModule payModule;
    private MonthlyModule monthlyModule;
    private List<CouponsInfo> discountCoupons;
    /**
     * The default coupon is a separate object, and nothing here checks that it also appears in
     * discountCoupons.
     */
    private CouponsInfo defaultDisountCoupon;
    private Tip tip_bottom;
    private String auth_id;

    public PayModule getPayModule() {
        return payModule;
    }

    public MonthlyModule getMonthlyModule() {
        return monthlyModule;
    }

    public List<CouponsInfo> getDiscountCoupons() {
        return discountCoupons;
    }

    public CouponsInfo getDefaultDisountCoupon() {
        return defaultDisountCoupon;
    }

    public Tip getTip_bottom() {
        return tip_bottom;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public static class PayModule {
        private List<PayMuduleItem> moneys;

        public List<PayMuduleItem> getMoneys() {
            return moneys;
        }
    }

    public static class MonthlyModule {
        private List<MonthlyMuduleItem> items;

        public List<MonthlyMuduleItem> getItems() {
            return items;
        }
    }

    public static class Tip {
        private String title;
        private String subTxt;

        public String getTitle() {
            return title;
        }

        public String getSubTxt() {
            return subTxt;
        }
    }
}
