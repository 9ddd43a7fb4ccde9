package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

/**
 * The user's system messages: one page of them, and how many there are in all.
 */
public class MessageEntity extends BaseEntity {
    private List<PushInfo> data;
    private int total;

    public List<PushInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
