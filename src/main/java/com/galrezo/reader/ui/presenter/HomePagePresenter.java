/*
 * Loads the home navigation list behind a loading indicator. hideLoading and onCompleted run after
 * success, refusal and error alike, so the view's loading state always ends, while showNavList
 * receives the whole entity only on success.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.HomePageContract;

import java.util.Map;

public class HomePagePresenter extends BasePresenter {
    private final HomePageContract.View view;

    public HomePagePresenter(HomePageContract.View view) {
        this.view = view;
    }

    public void getNavList(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getNavList(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) view.showNavList(entity);
            view.onCompleted();
        }, e -> {
            view.hideLoading();
            view.onCompleted();
        });
    }
}
