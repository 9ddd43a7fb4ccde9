package com.galrezo.reader.ui.contract;

public interface FeedBackContract {

    interface View {
        /**
         * The server took the feedback.
         */
        void showFeedBack();

        void showLoading();

        void hideLoading();
    }
}
