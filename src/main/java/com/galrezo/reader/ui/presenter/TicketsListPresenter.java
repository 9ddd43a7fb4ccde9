/*
 * Fetches the ticket summary behind a loading indicator and passes its data to showTicketsList
 * only when checkSuccess accepts the response. A refusal or an error just hides the indicator.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.TicketsListContract;

import java.util.Map;

/**
 * The user's book-ticket total and the tickets about to expire.
 */
public class TicketsListPresenter extends BasePresenter {
    private final TicketsListContract.View view;

    public TicketsListPresenter(TicketsListContract.View view) {
        this.view = view;
    }

    public void getTicketsList(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getTicketsList(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showTicketsList(entity.getData());
            }
        }, e -> view.hideLoading());
    }
}
