/*
 * One callback delivers a BookCasePayModule; two more show and hide loading.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.BookCasePayModule;

public interface GetDcidInfoContract {

    interface View {
        void showInfo(BookCasePayModule payModule);

        void showLoading();

        void hideLoading();
    }
}
