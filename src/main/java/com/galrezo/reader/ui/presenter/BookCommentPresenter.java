/*
 * Loads a book's topics and tells the view when the request is over. The context argument is not
 * kept.
 */
package com.galrezo.reader.ui.presenter;

import android.content.Context;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.BookCommentContract;

import java.util.Map;

public class BookCommentPresenter extends BasePresenter {
    private final BookCommentContract.View view;

    public BookCommentPresenter(Context context, BookCommentContract.View view) {
        this.view = view;
    }

    public void getTopic(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().getTopic(params), entity -> {
            if (checkSuccess(entity)) {
                view.showTopic(entity);
            }
            // onCompleted is called after a success, a refused answer and an error alike.
            view.onCompleted();
        }, e -> view.onCompleted());
    }
}
