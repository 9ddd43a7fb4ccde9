/*
 * Each method sends one store request and reports either the data or showError; a refused answer
 * and a network error both end in showError. getWellChosen and getFreePage share modules, since
 * both answer with ChoiceEntity and go to showChoice, while getShortArticles sends its book list
 * to showBooks.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.bean.ChoiceEntity;
import com.galrezo.reader.ui.contract.ChoiceContract;

import java.util.Map;

import rx.Observable;

/**
 * The store's pages: modules of books (a well-chosen page by its path, the free page) or a plain
 * list (the short articles).
 */
public class ChoicePresenter extends BasePresenter {
    private final ChoiceContract.View view;

    public ChoicePresenter(ChoiceContract.View view) {
        this.view = view;
    }

    public void getWellChosen(String url, Map<String, String> params) {
        // The url is handed to the API as the page path, unchanged.
        modules(BookApi.getInstance().getWellChosen(url, params));
    }

    public void getFreePage(Map<String, String> params) {
        modules(BookApi.getInstance().getFreePage(params));
    }

    private void modules(Observable<ChoiceEntity> request) {
        addSubscribe(request, entity -> {
            // A refused answer first shows the server's message through checkSuccess, then calls
            // showError.
            if (checkSuccess(entity)) view.showChoice(entity.getData());
            else view.showError();
        }, e -> view.showError());
    }

    public void getShortArticles(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getSpecialBookListByDuanPian(params), entity -> {
            if (checkSuccess(entity)) view.showBooks(entity.getData());
            else view.showError();
        }, e -> view.showError());
    }
}
