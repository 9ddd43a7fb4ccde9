/*
 * Submits feedback behind a loading indicator. showFeedBack runs only when checkSuccess accepts
 * the response, while a refusal or an error just hides the indicator.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.FeedBackContract;

import java.util.Map;

public class FeedBackPresenter extends BasePresenter {
    private final FeedBackContract.View view;

    public FeedBackPresenter(FeedBackContract.View view) {
        this.view = view;
    }

    public void feedBack(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().feedBack(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showFeedBack();
            }
        }, e -> view.hideLoading());
    }
}
