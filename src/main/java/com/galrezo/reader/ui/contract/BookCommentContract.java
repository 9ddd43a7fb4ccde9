/*
 * Callbacks through which the view receives a comment topic, a list of replies, the end of a
 * request and loading state.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.BookCommentEntity;
import com.galrezo.reader.bean.ReplayComment;

import java.util.List;

public interface BookCommentContract {

    interface View {
        void showTopic(BookCommentEntity bookComment);

        void showReplyComment(List<ReplayComment> comments);

        /**
         * A request ended, answered or not.
         */
        void onCompleted();

        void showLoading();

        void hideLoading();
    }
}
