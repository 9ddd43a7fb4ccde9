package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.CheckExpireData;
import com.galrezo.reader.bean.ExpireDataEntity;
import com.zaldavia.dev.libs.base.entity.BaseEntity;

public interface LimitBookContract {

    interface View {
        void showCheckResult(CheckExpireData checkExpireData);

        /**
         * The books whose limited-free time has ended.
         */
        void onSuccess(ExpireDataEntity data);

        /**
         * Their limited-free state is cleared on the server.
         */
        void onSuccess(BaseEntity data);

        void showLoading();

        void hideLoading();
    }
}
