/*
 * Holds a category list in which each category is an id and a name, both kept as strings.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class ClassifyEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A category of books.
     */
    public static class DataBean {
        /**
         * The id is a string, not a number, so compare it with equals.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
