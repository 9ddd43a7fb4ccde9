/*
 * Fetches the user's record lists, and sends the auto-subscription delete, through one request
 * helper. Each call is tagged with a constant so that a single view callback can tell the replies
 * apart. Accepted responses reach onSuccess with the whole entity and the tag; a refusal or an
 * error reaches onFail with the tag only.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.reader.ui.contract.UserRecordContract;
import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.Map;

import rx.Observable;

/**
 * The user's records: recharge orders, spending log, subscriptions, auto-subscriptions and system
 * messages. Each answers its whole entity.
 */
public class UserRecordPresenter extends BasePresenter {
    /**
     * The tags run from 1 to 8, one per public method, and only need to differ from each other
     * within this presenter.
     */
    public static final int PAY_RECORD = 1;
    public static final int PAY_LOG = 2;
    public static final int SUB_RECORD = 3;
    public static final int SPECIAL_SUB_RECORD = 4;
    public static final int SUB_RECORD_DETAIL = 5;
    public static final int AUTO_SUB_RECORD = 6;
    public static final int DEL_AUTO_SUB = 7;
    public static final int SYS_MESSAGE = 8;

    private final UserRecordContract.View view;

    public UserRecordPresenter(UserRecordContract.View view) {
        this.view = view;
    }

    public void getPayRecord(Map<String, String> params) {
        request(BookApi.getInstance().getPayRecord(params), PAY_RECORD);
    }

    public void getUserPayLog(Map<String, String> params) {
        request(BookApi.getInstance().getUserPayLog(params), PAY_LOG);
    }

    public void getSubRecord(Map<String, String> params) {
        request(BookApi.getInstance().getSubRecord(params), SUB_RECORD);
    }

    public void getSpecialSubRecord(Map<String, String> params) {
        request(BookApi.getInstance().getSpecialSubRecord(params), SPECIAL_SUB_RECORD);
    }

    public void getSubRecordDetail(Map<String, String> params) {
        request(BookApi.getInstance().getSubRecordDetail(params), SUB_RECORD_DETAIL);
    }

    public void getAutoSubRecord(Map<String, String> params) {
        request(BookApi.getInstance().getAutoSubRecord(params), AUTO_SUB_RECORD);
    }

    public void delAutoSubRecord(Map<String, String> params) {
        request(BookApi.getInstance().delAutoSubRecord(params), DEL_AUTO_SUB);
    }

    public void getSysMessage(Map<String, String> params) {
        request(UserInfoApi.getInstance().getSysMessage(params), SYS_MESSAGE);
    }

    /**
     * The loading indicator comes up before subscribing and is hidden first in both callbacks,
     * before the view hears the outcome. Unlike UserInfoPresenter, a failure carries no code, so a
     * refusal and an error look the same to the view.
     */
    private <E extends BaseEntity> void request(Observable<E> observable, int which) {
        view.showLoading();
        addSubscribe(observable, entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.onSuccess(entity, which);
            } else {
                view.onFail(which);
            }
        }, e -> {
            view.hideLoading();
            view.onFail(which);
        });
    }
}
