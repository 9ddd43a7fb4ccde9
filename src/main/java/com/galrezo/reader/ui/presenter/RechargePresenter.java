/*
 * Backs the recharge panel with two independent requests: the money tiers, shown behind a loading
 * indicator, and the user info, fetched without one. Each reaches the view only when checkSuccess
 * accepts it.
 */
package com.galrezo.reader.ui.presenter;

import android.content.Context;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.reader.ui.contract.RechargeContract;

import java.util.Map;

/**
 * The recharge panel: its tiers and the user's balance.
 */
public class RechargePresenter extends BasePresenter {
    private final RechargeContract.View view;

    public RechargePresenter(Context context, RechargeContract.View view) {
        this.view = view;
    }

    public void getMoneyList(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getMoneyList(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showMoneyList(entity.getData());
            }
        }, e -> view.hideLoading());
    }

    /**
     * This call runs without the loading indicator and drops errors, so the view hears only of an
     * accepted response.
     */
    public void getUserInfo(Map<String, String> params) {
        addSubscribe(UserInfoApi.getInstance().getUserInfo(params), entity -> {
            if (checkSuccess(entity)) {
                view.showUserInfo(entity.getData());
            }
        }, e -> { });
    }
}
