/*
 * Serves the search screen with two requests. Hot searches load without an indicator and feed
 * their data to showHotSearch, while a search runs behind a loading indicator, hands the whole
 * entity to showSearchResult on success and calls showNoNet on an error.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.SelectSearchContract;

import java.util.Map;

public class SelectSearchPresenter extends BasePresenter {
    private final SelectSearchContract.View view;

    public SelectSearchPresenter(SelectSearchContract.View view) {
        this.view = view;
    }

    public void getHotSearchInfo(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getHotSearchInfo(params), entity -> {
            if (checkSuccess(entity)) {
                view.showHotSearch(entity.getData());
            }
        }, e -> { });
    }

    public void getSearchInfo(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getSearchInfo(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showSearchResult(entity);
            }
        }, e -> {
            // A refused response only hides the indicator; showNoNet is reached from this error
            // path alone.
            view.hideLoading();
            view.showNoNet();
        });
    }
}
