package com.galrezo.reader.ui.contract;

public interface UserRecordContract {

    interface View {
        /**
         * which tells the calls apart: UserRecordPresenter's PAY_RECORD, PAY_LOG, ...
         */
        <T> void onSuccess(T t, int which);

        /**
         * The call failed or the server refused it.
         */
        default void onFail(int which) {
        }

        void showLoading();

        void hideLoading();
    }
}
