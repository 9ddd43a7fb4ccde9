/*
 * Requests the advert configuration behind a loading indicator and passes its data to
 * showAdvertConfig only on an accepted response. A refusal or an error leaves the view with the
 * indicator hidden and nothing more.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.GetAdvertContract;

import java.util.Map;

public class GetAdvertPresenter extends BasePresenter {
    private final GetAdvertContract.View view;

    public GetAdvertPresenter(GetAdvertContract.View view) {
        this.view = view;
    }

    public void getAdvertConfig(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getAdvertConfig(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) view.showAdvertConfig(entity.getData());
        }, e -> view.hideLoading());
    }
}
