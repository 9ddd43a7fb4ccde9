package com.galrezo.reader.ui.contract;

public interface UserInfoContract {

    interface View {
        /**
         * whichRequestApi tells the calls apart: UserInfoPresenter's LOGIN, USER_INFO, ...
         */
        <T> void onSuccess(T t, int whichRequestApi);

        void onFailStatus(int whichRequestApi, int code);

        void showLoading();

        void hideLoading();
    }
}
