/*
 * Holds the user's coupons as a list in the order received; nothing here sorts it.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class CouponsListEntity extends BaseEntity {
    private List<CouponsInfo> data;

    public List<CouponsInfo> getData() {
        return data;
    }
}
