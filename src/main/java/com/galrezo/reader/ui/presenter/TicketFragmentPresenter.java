/*
 * Loads the tickets for the given params behind a loading indicator. Every response or error ends
 * in showTickets, carrying the data on success and null otherwise, so the list can settle into an
 * empty state.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.TicketFragmentContract;

import java.util.Map;

/**
 * The user's book tickets in one state ("type").
 */
public class TicketFragmentPresenter extends BasePresenter {
    private final TicketFragmentContract.View view;

    public TicketFragmentPresenter(TicketFragmentContract.View view) {
        this.view = view;
    }

    public void getFragmentTicketsList(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getFragmentTicketsList(params), entity -> {
            view.hideLoading();
            view.showTickets(checkSuccess(entity) ? entity.getData() : null);
        }, e -> {
            view.hideLoading();
            view.showTickets(null);
        });
    }
}
