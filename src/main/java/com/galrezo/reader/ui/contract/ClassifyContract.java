/*
 * Callbacks that deliver the list of book classes and a list of books.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.ClassifyEntity;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;

import java.util.List;

public interface ClassifyContract {

    interface View {
        void showBookClass(List<ClassifyEntity.DataBean> classes);

        void showBookClassList(List<MoreRecommondInfoEntity.DataBean> books);
    }
}
