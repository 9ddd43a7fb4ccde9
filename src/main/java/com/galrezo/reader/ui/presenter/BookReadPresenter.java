/*
 * Each method sends one request and, on success, hands the data to the matching view method.
 * Refused answers only show the server's message through checkSuccess, and no error reaches the
 * view beyond hiding the loading state. Only getChapterRead and buyChapter touch the loading
 * state, getChapterRead only when asked. buyChapterRead sends the same chapter request as
 * getChapterRead but reports to showBuyChapterRead, keeping a bought chapter's answer apart from a
 * normal read.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.reader.ui.contract.BookReadContract;

import java.util.Map;

/**
 * The reading page's requests: table of contents, chapters, buying, the book, the user, the shelf.
 */
public class BookReadPresenter extends BasePresenter {
    private final BookReadContract.View view;

    public BookReadPresenter(BookReadContract.View view) {
        this.view = view;
    }

    public void getBookToc(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getBookToc(params), entity -> {
            if (checkSuccess(entity)) view.showBookToc(entity.getData());
        }, e -> { });
    }

    /**
     * isReload: the reading page opens the current chapter once this one is kept.
     */
    public void getChapterRead(Map<String, String> params, boolean showLoading, boolean isReload) {
        // The same flag gates both show and hide, so loading is never hidden without having been
        // shown.
        if (showLoading) view.showLoading();
        addSubscribe(BookApi.getInstance().getChapterRead(params), entity -> {
            if (showLoading) view.hideLoading();
            if (checkSuccess(entity)) view.showChapterRead(entity.getData(), isReload);
        }, e -> {
            if (showLoading) view.hideLoading();
        });
    }

    public void buyChapter(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().buyChapter(params), entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) view.showBuyChapter();
        }, e -> view.hideLoading());
    }

    /**
     * The chapter just bought.
     */
    public void buyChapterRead(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getChapterRead(params), entity -> {
            if (checkSuccess(entity)) view.showBuyChapterRead(entity.getData());
        }, e -> { });
    }

    public void buySpecialOfferBook(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().buySpecialOfferBook(params), entity -> {
            if (checkSuccess(entity)) view.showBuySpecialOfferBook();
        }, e -> { });
    }

    public void getUserInfo(Map<String, String> params) {
        addSubscribe(UserInfoApi.getInstance().getUserInfo(params), entity -> {
            if (checkSuccess(entity)) view.showUserInfo(entity.getData());
        }, e -> { });
    }

    public void getActivityStatus(Map<String, String> params) {
        addSubscribe(UserInfoApi.getInstance().getActivityStatus(params), entity -> {
            // Unlike the other methods, this one and getBookInfo test isSuccess directly, so a
            // refused answer shows no toast.
            if (entity.isSuccess()) view.showActivityStatus(entity.getData());
        }, e -> { });
    }

    public void getBookInfo(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getBookInfo(params), entity -> {
            if (entity.isSuccess()) view.showBookDetail(entity.getData());
        }, e -> { });
    }

    public void addBookCase(Map<String, String> params) {
        // checkSuccess is the whole answer: a success does nothing more, a refusal only shows its
        // message.
        addSubscribe(BookApi.getInstance().addBookCase(params), this::checkSuccess, e -> { });
    }

    public void delBookCase(Map<String, String> params) {
        // Removing from the shelf uses the same deleteBook request the shelf screen uses.
        addSubscribe(BookApi.getInstance().deleteBook(params), this::checkSuccess, e -> { });
    }
}
