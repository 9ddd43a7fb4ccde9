/*
 * One callback delivers PackYearData; the others show and hide loading.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.PackYearData;

public interface PayYearContract {

    interface View {
        void showData(PackYearData data);

        void showLoading();

        void hideLoading();
    }
}
