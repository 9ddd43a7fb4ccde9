package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.BookDetail;

public interface BookDetailContract {

    interface View {
        void showBookDetail(BookDetail bookDetail);

        /**
         * The book could not be had: the server's reason, or null when it was not reached.
         */
        void showError(String message);

        /**
         * The comment written was taken.
         */
        void showAddTopic();

        void showLoading();

        void hideLoading();
    }
}
