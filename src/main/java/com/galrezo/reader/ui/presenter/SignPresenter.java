package com.galrezo.reader.ui.presenter;

import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.api.UserInfoApi;
import com.galrezo.reader.bean.SignInfo;
import com.galrezo.reader.ui.contract.SignContract;
import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * The sign-in week, signing today, re-signing a past day, the day-7 gift and the user's balance.
 * A refused request shows the server's reason and reaches the view no further.
 */
public class SignPresenter extends BasePresenter {
    private final SignContract.View view;

    public SignPresenter(SignContract.View view) {
        this.view = view;
    }

    public void signList(Map<String, String> params) {
        request(BookApi.getInstance().signList(params), entity -> view.showSignList(entity.getData()));
    }

    public void sign(Map<String, String> params) {
        request(BookApi.getInstance().sign(params), entity -> view.showSign(entity.getData()));
    }

    /**
     * Answers the re-signed day as the server gives it back.
     */
    public void resign(Map<String, String> params, SignInfo info) {
        request(BookApi.getInstance().resign(params), entity -> view.showResign(entity.getData()));
    }

    public void gift(Map<String, String> params) {
        request(BookApi.getInstance().gift(params), view::showGift);
    }

    public void getUserInfo(Map<String, String> params) {
        request(UserInfoApi.getInstance().getUserInfo(params), entity -> view.showUserInfo(entity.getData()));
    }

    private <E extends BaseEntity> void request(Observable<E> observable, Action1<E> answer) {
        view.showLoading();
        addSubscribe(observable, entity -> {
            view.hideLoading();
            if (checkSuccess(entity)) {
                answer.call(entity);
            }
        }, e -> view.hideLoading());
    }
}
