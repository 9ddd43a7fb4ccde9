/*
 * Callbacks that hand the view an advert configuration and an advert entity, plus loading state.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.AdvertEntity;
import com.galrezo.reader.bean.AdvertInfo;

public interface GetAdvertContract {

    interface View {
        void showAdvertConfig(AdvertInfo advertInfo);

        void onAdvert(AdvertEntity advertEntity);

        void showLoading();

        void hideLoading();
    }
}
