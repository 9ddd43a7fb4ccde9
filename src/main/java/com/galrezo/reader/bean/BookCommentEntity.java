/*
 * Holds one page of a book's comments. data lists this page's comments, each with author, text,
 * time, digest flag and replies, while total counts matching comments on all pages.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class BookCommentEntity extends BaseEntity {
    /**
     * Holds only the requested page, so its size can be below total; paging ends once the loaded
     * count reaches total.
     */
    private List<DataBean> data;
    /**
     * How many comments of the asked kind the book has, on all pages.
     */
    private int total;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public static class DataBean {
        private String username;
        private String contents;
        private String addtime;
        private boolean digest;
        private List<ReplayComment> replies;

        public String getUsername() {
            return username;
        }

        public String getContents() {
            return contents;
        }

        public String getAddtime() {
            return addtime;
        }

        public boolean isDigest() {
            return digest;
        }

        public List<ReplayComment> getReplies() {
            return replies;
        }
    }
}
