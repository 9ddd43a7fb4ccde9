/*
 * Drives the special-offer dialog with two requests, both behind a loading indicator. The user
 * info reaches showUserInfo on any response, as null when refused, and the purchase calls
 * showBuySpecialOfferBook only on an accepted response.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.reader.ui.contract.SubscribeBookDialogContract;

import java.util.Map;

/**
 * The special-offer dialog: the user's balance, and buying the book at its special price.
 */
public class SubscribeBookDialogPresenter extends BasePresenter {
    private final SubscribeBookDialogContract.View view;

    public SubscribeBookDialogPresenter(SubscribeBookDialogContract.View view) {
        this.view = view;
    }

    public void getUserInfo(Map<String, String> params) {
        view.showLoading();
        addSubscribe(UserInfoApi.getInstance().getUserInfo(params), entity -> {
            view.hideLoading();
            // An error skips showUserInfo entirely, so the view gets null for a refusal but
            // nothing at all for an error.
            view.showUserInfo(checkSuccess(entity) ? entity.getData() : null);
        }, e -> view.hideLoading());
    }

    public void buySpecialOfferBook(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().buySpecialOfferBook(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                // A refused purchase or an error only hides the indicator.
                view.showBuySpecialOfferBook();
            }
        }, e -> view.hideLoading());
    }
}
