/*
 * Callbacks for recommended books: the info entity, plus a generic success told apart by request
 * code.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.MoreRecommondInfoEntity;

public interface MoreRecommondContract {

    interface View {
        void getMoreRecommondInfo(MoreRecommondInfoEntity entity);

        <T> void onSuccess(T data, int requestCode);

        void showLoading();

        void hideLoading();
    }
}
