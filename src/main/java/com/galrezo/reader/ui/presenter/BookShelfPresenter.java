/*
 * Routes four shelf and record requests through answer, which hides the loading state and, on
 * success, calls showBookShelfList. The two loads pass their list; the two deletes pass null, so
 * the view must not read data when the type says a removal. An error only hides the loading state.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.RecommendContract;
import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.Map;

import rx.Observable;

/**
 * The shelf and the read record (shown as type 0), and removing books from either (type 1).
 */
public class BookShelfPresenter extends BasePresenter {
    private final RecommendContract.View view;

    public BookShelfPresenter(RecommendContract.View view) {
        this.view = view;
    }

    public void getBookShelfList(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getBookCase(params), entity -> answer(entity, entity.getData(), 0), e -> view.hideLoading());
    }

    public void getBookRecord(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getBookRecord(params), entity -> answer(entity, entity.getData(), 0), e -> view.hideLoading());
    }

    public void deleteBook(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().deleteBook(params), entity -> answer(entity, null, 1), e -> view.hideLoading());
    }

    public void deleteBookRecord(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().deleteBookRecord(params), entity -> answer(entity, null, 1), e -> view.hideLoading());
    }

    /**
     * A refused answer gets no callback beyond hideLoading; only the toast from checkSuccess tells
     * the user.
     */
    private void answer(BaseEntity entity, Object data, int type) {
        view.hideLoading();
        if (checkSuccess(entity)) {
            view.showBookShelfList(data, type);
        }
    }
}
