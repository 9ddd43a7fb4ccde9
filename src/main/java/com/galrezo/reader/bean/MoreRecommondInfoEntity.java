/*
 * Holds a list of book rows and defines the row type that other lists reuse. Store modules, search
 * results and ranking rows all carry the same id, author, introduction, title, class, cover, state
 * and length.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class MoreRecommondInfoEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A book row of a list: recommendations, search results, a ranking.
     */
    public static class DataBean {
        /**
         * The id is an int here, while RecommendBook keeps its id as a string, so moving a row
         * onto the shelf needs a conversion.
         */
        private int id;
        private String author;
        private String introduction;
        private String booktitle;
        private String tclass;
        private String cover;
        /**
         * state and booklength are raw ints, and nothing here maps them to labels.
         */
        private int state;
        private int booklength;

        public int getId() {
            return id;
        }

        public String getAuthor() {
            return author;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getBooktitle() {
            return booktitle;
        }

        public String getTclass() {
            return tclass;
        }

        public String getCover() {
            return cover;
        }

        public int getState() {
            return state;
        }

        public int getBooklength() {
            return booklength;
        }
    }
}
