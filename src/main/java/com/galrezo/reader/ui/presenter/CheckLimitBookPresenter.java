/*
 * Sends three checks and reports only successes. check passes the expiry data to showCheckResult,
 * while the limited-free expiry and the update both pass the whole entity to onSuccess. Errors are
 * dropped without a callback.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.ui.contract.LimitBookContract;

import java.util.Map;

/**
 * The VIP expiry check and the limited-free books whose time has ended.
 */
public class CheckLimitBookPresenter extends BasePresenter {
    private final LimitBookContract.View view;

    public CheckLimitBookPresenter(LimitBookContract.View view) {
        this.view = view;
    }

    public void check(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().checkExpired(params), entity -> {
            if (checkSuccess(entity)) view.showCheckResult(entity.getData());
        }, e -> { });
    }

    public void checkLimitBook(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().expireUserBookLimitFree(params), entity -> {
            // The view gets the same callback for this request and updateBookLimit, so it can only
            // tell them apart by the entity it receives.
            if (checkSuccess(entity)) view.onSuccess(entity);
        }, e -> { });
    }

    public void updateBookLimit(Map<String, String> params) {
        addSubscribe(BookApi.getInstance().updateBookLimit(params), entity -> {
            if (checkSuccess(entity)) view.onSuccess(entity);
        }, e -> { });
    }
}
