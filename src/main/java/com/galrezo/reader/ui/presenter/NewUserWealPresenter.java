/*
 * Runs three requests whose results all reach the view through one onSuccess callback, told apart
 * by a tag: 0 for the activity config, 1 for claiming and 2 for the monthly advert. None shows a
 * loading indicator, and errors are dropped.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.NewUserWealContract;

import java.util.Map;

/**
 * The new-user gift (its config, claiming it) and the monthly advert; see NewUserWealContract.
 */
public class NewUserWealPresenter extends BasePresenter {
    private final NewUserWealContract.View view;

    public NewUserWealPresenter(NewUserWealContract.View view) {
        this.view = view;
    }

    public void NewUserActivityConfig(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().NewUserActivityConfig(params), entity -> {
            if (checkSuccess(entity)) view.onSuccess(entity.getData(), 0);
        }, e -> { });
    }

    public void UserReceive(Map<String, String> params) {
        // Unlike the other two, the claim result is passed whole and unchecked, so the view must
        // test the entity's success itself.
        addSubscribe(BookApi.getInstance().UserReceive(params), entity -> view.onSuccess(entity, 1), e -> { });
    }

    public void MonthlyAdvert(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().MonthlyAdvert(params), entity -> {
            if (checkSuccess(entity)) view.onSuccess(entity.getData(), 2);
        }, e -> { });
    }
}
