/*
 * Callbacks that hand a recharge screen the RechargeInfo for its money list and the user's info,
 * plus loading state.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.RechargeInfo;
import com.galrezo.reader.bean.UserInfo;

public interface RechargeContract {

    interface View {
        void showMoneyList(RechargeInfo rechargeInfo);

        void showUserInfo(UserInfo userInfo);

        void showLoading();

        void hideLoading();
    }
}
