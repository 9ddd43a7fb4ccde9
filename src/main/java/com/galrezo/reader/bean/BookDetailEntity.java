/*
 * Wraps a book-detail answer, with the book itself held in data.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class BookDetailEntity extends BaseEntity {
    private BookDetail data;

    public BookDetail getData() {
        return data;
    }
}
