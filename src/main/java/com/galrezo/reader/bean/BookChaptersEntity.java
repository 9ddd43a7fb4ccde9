/*
 * Response wrapper whose data is a BookChapters table of contents.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class BookChaptersEntity extends BaseEntity {
    private BookChapters data;

    public BookChapters getData() {
        return data;
    }
}
