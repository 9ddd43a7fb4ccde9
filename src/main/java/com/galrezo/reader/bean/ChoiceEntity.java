/*
 * Holds a store page as a list of modules, each pairing a title with book rows of the shared
 * recommendation row type.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

/**
 * A store page: its modules, each a title and its books.
 */
public class ChoiceEntity extends BaseEntity {
    private List<DataBean> data;

    /**
     * Returns the list as held, which is null if it was never set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private List<MoreRecommondInfoEntity.DataBean> books;

        public String getTitle() {
            return title;
        }

        public List<MoreRecommondInfoEntity.DataBean> getBooks() {
            return books;
        }
    }
}
