/*
 * Fetches book-class data for a classify screen through two requests. Each is subscribed with the
 * base presenter's addSubscribe, and its data reaches the view only when checkSuccess accepts the
 * response.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookClassApi;
import com.galrezo.reader.ui.contract.ClassifyContract;

import java.util.Map;

public class ClassifyPresenter extends BasePresenter {
    private final ClassifyContract.View view;

    public ClassifyPresenter(ClassifyContract.View view) {
        this.view = view;
    }

    public void getBookClass(Map<String, String> params) {
        addSubscribe(BookClassApi.getInstance().getBookClass(params), entity -> {
            // No loading indicator is shown, and the empty error handler means a failed request
            // leaves the view untouched.
            if (checkSuccess(entity)) view.showBookClass(entity.getData());
        }, e -> { });
    }

    public void getBookClassList(Map<String, String> params) {
        addSubscribe(BookClassApi.getInstance().getBookClassList(params), entity -> {
            if (checkSuccess(entity)) view.showBookClassList(entity.getData());
        }, e -> { });
    }
}
