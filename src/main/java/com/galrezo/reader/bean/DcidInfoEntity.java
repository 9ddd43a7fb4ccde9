/*
 * Wraps one BookCasePayModule payload, readable only through getData; nothing here sets it.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class DcidInfoEntity extends BaseEntity {
    private BookCasePayModule data;

    public BookCasePayModule getData() {
        return data;
    }
}
