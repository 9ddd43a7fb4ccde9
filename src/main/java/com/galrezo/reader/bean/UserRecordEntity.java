package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

/**
 * The user's recharge orders, subscribed books or chapters, or auto-subscribed books: one page of them, and how many there are in all.
 */
public class UserRecordEntity extends BaseEntity {
    private List<UserRecord> data;
    private int total;

    public List<UserRecord> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
