/*
 * Callbacks that deliver the home navigation list, loading state, and the end of a request.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.NavListEntity;

public interface HomePageContract {

    interface View {
        void showNavList(NavListEntity data);

        void showLoading();

        void hideLoading();

        void onCompleted();
    }
}
