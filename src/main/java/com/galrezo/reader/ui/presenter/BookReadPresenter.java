package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.reader.ui.contract.BookReadContract;

import java.util.Map;

import rx.functions.Action1;

/**
 * The reading page's requests: table of contents, chapters, buying, the book, the user, the shelf.
 */
public class BookReadPresenter extends BasePresenter {
    private final BookReadContract.View view;
    private final Action1<Throwable> ignore = e -> {
    };

    public BookReadPresenter(BookReadContract.View view) {
        this.view = view;
    }

    public void getBookToc(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getBookToc(params), e -> {
            if (checkSuccess(e)) view.showBookToc(e.getData());
        }, ignore);
    }

    /**
     * isReload: the reading page opens the current chapter once this one is kept.
     */
    public void getChapterRead(Map<String, String> params, boolean showLoading, boolean isReload) {
        if (showLoading) view.showLoading();
        addSubscribe(BookApi.getInstance().getChapterRead(params), e -> {
            if (showLoading) view.hideLoading();
            if (checkSuccess(e)) view.showChapterRead(e.getData(), isReload);
        }, e -> {
            if (showLoading) view.hideLoading();
        });
    }

    public void buyChapter(Map<String, String> params) {
        view.showLoading();
        addSubscribe(BookApi.getInstance().buyChapter(params), e -> {
            view.hideLoading();
            if (checkSuccess(e)) view.showBuyChapter();
        }, e -> view.hideLoading());
    }

    /**
     * The chapter just bought.
     */
    public void buyChapterRead(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getChapterRead(params), e -> {
            if (checkSuccess(e)) view.showBuyChapterRead(e.getData());
        }, ignore);
    }

    public void buySpecialOfferBook(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().buySpecialOfferBook(params), e -> {
            if (checkSuccess(e)) view.showBuySpecialOfferBook();
        }, ignore);
    }

    public void getUserInfo(Map<String, String> params) {
        addSubscribe(UserInfoApi.getInstance().getUserInfo(params), e -> {
            if (checkSuccess(e)) view.showUserInfo(e.getData());
        }, ignore);
    }

    public void getActivityStatus(Map<String, String> params) {
        addSubscribe(UserInfoApi.getInstance().getActivityStatus(params), e -> {
            if (e.isSuccess()) view.showActivityStatus(e.getData());
        }, ignore);
    }

    public void getBookInfo(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getBookInfo(params), e -> {
            if (e.isSuccess()) view.showBookDetail(e.getData());
        }, ignore);
    }

    public void addBookCase(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().addBookCase(params), this::checkSuccess, ignore);
    }

    public void delBookCase(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().deleteBook(params), this::checkSuccess, ignore);
    }
}
