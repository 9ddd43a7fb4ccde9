package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.CouponsInfo;

import java.util.List;

public interface CouponsContract {

    interface View {
        /**
         * null when the list could not be loaded.
         */
        void showCoupons(List<CouponsInfo> coupons);

        void showLoading();

        void hideLoading();
    }
}
