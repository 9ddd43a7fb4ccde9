package com.galrezo.reader.ui.contract;

public interface RecommendContract {

    interface View {
        /**
         * type 0: the shelf or read record came (a BookShelfList); 1: the removal went through.
         */
        <T> void showBookShelfList(T t, int type);

        void showLoading();

        void hideLoading();
    }
}
