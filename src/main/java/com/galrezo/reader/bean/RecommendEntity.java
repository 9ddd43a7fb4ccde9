/*
 * Wraps the shelf's BookShelfList payload, readable only through getData.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class RecommendEntity extends BaseEntity {
    private BookShelfList data;

    public BookShelfList getData() {
        return data;
    }
}
