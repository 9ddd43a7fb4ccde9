package com.galrezo.reader.ui.listener;

import com.galrezo.reader.bean.CouponsInfo;

public interface CouponsListener {
    /**
     * The coupon was picked for the payment at hand.
     */
    void onCouponClick(CouponsInfo item);

    /**
     * The user asks for the top-up this coupon discounts.
     */
    void goRecharge(CouponsInfo item);
}
