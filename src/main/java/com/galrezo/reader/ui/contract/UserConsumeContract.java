package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.UserConsumeEntity;

public interface UserConsumeContract {

    interface View {
        void showConsumeData(UserConsumeEntity.Data data);

        /**
         * A spend on the book went through.
         */
        void showConsumed();

        void showLoading();

        void hideLoading();
    }
}
