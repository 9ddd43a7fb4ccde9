/*
 * Callbacks by which a store page gets its modules, a flat list of books, or word that loading
 * failed.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.ChoiceEntity;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;

import java.util.List;

public interface ChoiceContract {

    interface View {
        void showChoice(List<ChoiceEntity.DataBean> modules);

        void showBooks(List<MoreRecommondInfoEntity.DataBean> books);

        /**
         * The page could not be loaded.
         */
        void showError();
    }
}
