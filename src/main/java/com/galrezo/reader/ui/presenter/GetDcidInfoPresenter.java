/*
 * Fetches coupon info with the loading indicator up and hides it on every outcome. The entity's
 * data goes to showInfo only when checkSuccess passes.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.GetDcidInfoContract;

import java.util.Map;

/**
 * The discounted top-up a coupon ("dcid") offers.
 */
public class GetDcidInfoPresenter extends BasePresenter {
    private final GetDcidInfoContract.View view;

    public GetDcidInfoPresenter(GetDcidInfoContract.View view) {
        this.view = view;
    }

    public void getInfo(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getInfo(params), entity -> {
            view.hideLoading();
            // A refused response shows nothing beyond the hidden indicator.
            if (checkSuccess(entity)) {
                view.showInfo(entity.getData());
            }
        }, e -> view.hideLoading());
    }
}
