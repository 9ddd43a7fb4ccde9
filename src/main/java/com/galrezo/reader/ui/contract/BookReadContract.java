/*
 * Callbacks through which the reading screen receives the table of contents, chapter text, book
 * detail, user info and activity status. It also hears of chapter and special-offer book purchases
 * and of loading state.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.BookChapters;
import com.galrezo.reader.bean.BookDetail;
import com.galrezo.reader.bean.ChapterRead;
import com.galrezo.reader.bean.UserInfo;

public interface BookReadContract {

    interface View {
        void showBookToc(BookChapters bookChapters);

        /**
         * showReader: open the reading page at the current chapter once it is kept.
         */
        void showChapterRead(ChapterRead chapterRead, boolean showReader);

        void showBookDetail(BookDetail bookDetail);

        void showUserInfo(UserInfo userInfo);

        void showActivityStatus(UserInfo userInfo);

        void showBuyChapter();

        void showBuyChapterRead(ChapterRead chapterRead);

        void showBuySpecialOfferBook();

        void showLoading();

        void hideLoading();
    }
}
