/*
 * One callback delivers a ranking list entity; the others show and hide loading.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.RankListInfoEntity;

public interface RankListContract {

    interface View {
        void showRankList(RankListInfoEntity entity);

        void showLoading();

        void hideLoading();
    }
}
