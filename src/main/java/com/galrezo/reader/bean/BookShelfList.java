package com.galrezo.reader.bean;

import java.util.List;

/**
 * The shelf the server keeps (or the read record), the books it recommends, and the discounted
 * top-up the shelf's banner offers (null when none).
 */
public class BookShelfList {
    private List<RecommendBook> bookCase;
    private List<RecommendBook> hot;
    private BookCasePayModule payModal;

    public List<RecommendBook> getBookCase() {
        return bookCase;
    }

    public List<RecommendBook> getHot() {
        return hot;
    }

    public BookCasePayModule getPayModal() {
        return payModal;
    }
}
