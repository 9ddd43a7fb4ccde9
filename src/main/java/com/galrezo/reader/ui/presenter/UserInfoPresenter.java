/*
 * Sends the account requests (login, user info, activity status, verify code, phone binding,
 * profile edit, redemption and push status) through one request helper. Each outcome reaches the
 * view as onSuccess with a payload and a request tag, or as onFailStatus with the tag and either
 * the server's code or NETWORK_ERROR. The tags let one view tell the replies apart; the two push
 * calls share PUSH_STATUS.
 */
package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.reader.bean.PushStatusEntity;
import com.galrezo.reader.bean.UserInfoEntity;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class UserInfoPresenter extends BasePresenter {
    /**
     * These are request tags handed back to the view. They are not in order and ACTIVITY_STATUS is
     * 12, so compare them by constant rather than by range.
     */
    public static final int LOGIN = 1;
    public static final int USER_INFO = 3;
    public static final int ACTIVITY_STATUS = 12;
    public static final int VERIFY_CODE = 4;
    public static final int BIND_PHONE = 5;
    public static final int EDIT_USER_INFO = 6;
    public static final int REDEEM = 7;
    /**
     * Both the read and the toggle answer the push status.
     */
    public static final int PUSH_STATUS = 8;
    /**
     * A failure that never reached the server.
     */
    public static final int NETWORK_ERROR = -1;

    private final UserInfoContract.View view;

    public UserInfoPresenter(UserInfoContract.View view) {
        this.view = view;
    }

    public void login(Map<String, String> params) {
        request(UserInfoApi.getInstance().login(params), LOGIN, entity -> entity);
    }

    /**
     * Answers the whole UserInfoEntity.
     */
    public void getUserInfo(Map<String, String> params) {
        request(UserInfoApi.getInstance().getUserInfo(params), USER_INFO, entity -> entity);
    }

    /**
     * Answers the UserInfo alone.
     */
    public void getActivityStatus(Map<String, String> params) {
        request(UserInfoApi.getInstance().getActivityStatus(params), ACTIVITY_STATUS, UserInfoEntity::getData);
    }

    public void getVerifyCode(Map<String, String> params) {
        request(UserInfoApi.getInstance().getVerifyCode(params), VERIFY_CODE, entity -> entity);
    }

    public void bindPhone(Map<String, String> params) {
        request(UserInfoApi.getInstance().bindPhone(params), BIND_PHONE, entity -> entity);
    }

    public void editUserInfo(Map<String, String> params) {
        request(UserInfoApi.getInstance().editUserInfo(params), EDIT_USER_INFO, entity -> entity);
    }

    public void redeem(Map<String, String> params) {
        request(UserInfoApi.getInstance().redeem(params), REDEEM, entity -> entity);
    }

    /**
     * Answers whether pushes are on.
     */
    public void getPushStatus(Map<String, String> params) {
        request(BookApi.getInstance().getPushStatus(params), PUSH_STATUS, PushStatusEntity::getData);
    }

    /**
     * Turns pushes over; answers whether they are on now.
     */
    public void setPushStatus(Map<String, String> params) {
        request(BookApi.getInstance().setPushStatus(params), PUSH_STATUS, PushStatusEntity::getData);
    }

    /**
     * which is the tag passed back with either outcome, and answer picks the onSuccess payload
     * from an accepted entity: either the entity itself or its getData. For example,
     * getActivityStatus passes UserInfoEntity::getData, so onSuccess receives the inner data with
     * tag 12.
     */
    private <E extends BaseEntity> void request(Observable<E> observable, int which, Func1<E, Object> answer) {
        view.showLoading();
        addSubscribe(observable, entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                view.onSuccess(answer.call(entity), which);
            } else {
                // A refused response passes the entity's own code, while an error passes
                // NETWORK_ERROR. Both carry the tag, so the view knows which request failed.
                view.onFailStatus(which, entity.getCode());
            }
        }, e -> {
            view.hideLoading();
            view.onFailStatus(which, NETWORK_ERROR);
        });
    }
}
