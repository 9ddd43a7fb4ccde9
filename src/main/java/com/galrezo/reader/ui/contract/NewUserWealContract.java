package com.galrezo.reader.ui.contract;

public interface NewUserWealContract {

    interface View {
        /**
         * flag 0: the new-user gift's NewUserWealInfo, 1: the NewUserWealRecEntity of claiming it,
         * 2: the monthly advert's NewUserWealInfo.
         */
        <T> void onSuccess(T data, int flag);

        void showLoading();

        void hideLoading();
    }
}
