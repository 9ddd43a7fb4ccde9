/*
 * Holds the gifts of the day-7 box as a list of GiftInfo entries.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class GiftEntity extends BaseEntity {
    private List<GiftInfo> data;

    public List<GiftInfo> getData() {
        return data;
    }
}
