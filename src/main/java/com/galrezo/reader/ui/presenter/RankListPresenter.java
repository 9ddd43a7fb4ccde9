/*
 * Loads a ranking list with a loading indicator and hands the whole entity to showRankList when
 * checkSuccess accepts it. Otherwise the view only sees hideLoading.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.RankListContract;

import java.util.Map;

public class RankListPresenter extends BasePresenter {
    private final RankListContract.View view;

    public RankListPresenter(RankListContract.View view) {
        this.view = view;
    }

    public void getRankList(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getRankList(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showRankList(entity);
            }
        }, e -> view.hideLoading());
    }
}
