/*
 * Wraps a chapter request's answer: its chapters, balances and reading-page extras sit in data.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class ChapterReadEntity extends BaseEntity {
    private ChapterRead data;

    public ChapterRead getData() {
        return data;
    }
}
