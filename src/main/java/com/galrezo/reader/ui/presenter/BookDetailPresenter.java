/*
 * Loads a book's details and adds a topic to it, showing the view's loading state before each
 * request and hiding it on every answer or error.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.BookDetailContract;

import java.util.Map;

public class BookDetailPresenter extends BasePresenter {
    private final BookDetailContract.View view;

    public BookDetailPresenter(BookDetailContract.View view) {
        this.view = view;
    }

    public void getBookInfo(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().getBookInfo(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.showBookDetail(entity.getData());
            } else {
                // A refused answer passes the server's message to showError after checkSuccess has
                // already shown it as a toast; a network error passes null instead.
                view.showError(entity.getMessage());
            }
        }, e -> {
            view.hideLoading();
            view.showError(null);
        });
    }

    public void addTopic(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().addTopic(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                // A refused topic gets no callback beyond hideLoading; the toast from checkSuccess
                // is all the user sees.
                view.showAddTopic();
            }
        }, e -> view.hideLoading());
    }
}
