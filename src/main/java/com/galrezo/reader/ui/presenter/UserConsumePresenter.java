/*
 * Loads what the user can spend on a book and sends four kinds of spend request. The four spend
 * methods differ only in the endpoint they call. Each goes through spend, which shows loading and
 * reports every accepted spend through the same showConsumed callback, so that callback alone does
 * not say which spend succeeded.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.UserConsumeContract;
import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.Map;

import rx.Observable;

/**
 * What the user can spend on a book, and the spends: monthly tickets, recommend tickets, a grade,
 * gifts.
 */
public class UserConsumePresenter extends BasePresenter {
    private final UserConsumeContract.View view;

    public UserConsumePresenter(UserConsumeContract.View view) {
        this.view = view;
    }

    public void userConsumeData(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().userConsumeData(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showConsumeData(entity.getData());
            }
        }, e -> view.hideLoading());
    }

    public void ticket(Map<String, String> params) {
        spend(BookApi.getInstance().ticket(params));
    }

    public void recomm(Map<String, String> params) {
        spend(BookApi.getInstance().recomm(params));
    }

    public void bookIntegral(Map<String, String> params) {
        spend(BookApi.getInstance().bookIntegral(params));
    }

    public void saveProp(Map<String, String> params) {
        spend(BookApi.getInstance().saveProp(params));
    }

    /**
     * Takes a request that is already built. The loading indicator appears here, before
     * subscribing, and a refusal or an error only hides it.
     */
    private void spend(Observable<BaseEntity> request) {
        view.showLoading();
        addSubscribe(request, entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showConsumed();
            }
        }, e -> view.hideLoading());
    }
}
