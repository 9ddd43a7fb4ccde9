/*
 * Callbacks for the sign screen: its SignData list, the SignInfo of a sign and of a resign, a
 * GiftEntity, the user's info and loading state.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.GiftEntity;
import com.galrezo.reader.bean.SignData;
import com.galrezo.reader.bean.SignInfo;
import com.galrezo.reader.bean.UserInfo;

public interface SignContract {

    interface View {
        void showSignList(SignData data);

        void showSign(SignInfo sign);

        void showResign(SignInfo sign);

        void showGift(GiftEntity data);

        void showUserInfo(UserInfo data);

        void showLoading();

        void hideLoading();
    }
}
