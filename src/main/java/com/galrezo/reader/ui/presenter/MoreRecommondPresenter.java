/*
 * Loads the more-recommend data behind a loading indicator. When checkSuccess accepts it, the
 * whole entity, not just its data, goes to the view's getMoreRecommondInfo callback; failures only
 * hide the indicator.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.MoreRecommondContract;

import java.util.Map;

public class MoreRecommondPresenter extends BasePresenter {
    private final MoreRecommondContract.View view;

    public MoreRecommondPresenter(MoreRecommondContract.View view) {
        this.view = view;
    }

    public void getMoreRecommondInfo(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getMoreRecommondInfo(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.getMoreRecommondInfo(entity);
            }
        }, e -> view.hideLoading());
    }
}
