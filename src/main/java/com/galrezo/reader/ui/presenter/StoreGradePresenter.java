package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;

import java.util.Map;

/**
 * Claims the reward for rating the app in a store; the server's refusal is shown as a toast.
 */
public class StoreGradePresenter extends BasePresenter {

    public void getUserPraise(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getUserPraise(params), this::checkSuccess, e -> { });
    }
}
