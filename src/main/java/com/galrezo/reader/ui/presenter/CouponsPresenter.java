/*
 * Loads the coupon list for the given params behind a loading indicator. Both an accepted response
 * and an error end in showCoupons, so the view always gets an answer it can render.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.CouponsContract;

import java.util.Map;

/**
 * The user's recharge coupons in one state ("type").
 */
public class CouponsPresenter extends BasePresenter {
    private final CouponsContract.View view;

    public CouponsPresenter(CouponsContract.View view) {
        this.view = view;
    }

    public void getCouponsList(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getCouponsList(params), entity -> {
            view.hideLoading();
            // A refused response becomes null, the same value the error path passes, so the view
            // cannot tell the two apart.
            view.showCoupons(checkSuccess(entity) ? entity.getData() : null);
        }, e -> {
            view.hideLoading();
            view.showCoupons(null);
        });
    }
}
