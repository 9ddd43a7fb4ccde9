package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.UserInfo;

public interface SubscribeBookDialogContract {

    interface View {
        void showLoading();

        void hideLoading();

        /**
         * null when the server did not take the user as signed in.
         */
        void showUserInfo(UserInfo userInfo);

        void showBuySpecialOfferBook();
    }
}
