package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

/**
 * The user's spending log: one page of them, and how many there are in all.
 */
public class CustomerLogEntity extends BaseEntity {
    private List<CustomerLogInfo> data;
    private int total;

    public List<CustomerLogInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
