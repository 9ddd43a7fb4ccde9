/*
 * Loads the pay page's data behind a loading indicator. showData receives the entity's data only
 * on an accepted response, and a refusal or an error only hides the indicator.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.PayYearContract;

import java.util.Map;

/**
 * The pay page: amounts, VIP packs and the user's coupons.
 */
public class PayYearPresenter extends BasePresenter {
    private final PayYearContract.View view;

    public PayYearPresenter(PayYearContract.View view) {
        this.view = view;
    }

    public void getPayData(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getPayData(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showData(entity.getData());
            }
        }, e -> view.hideLoading());
    }
}
