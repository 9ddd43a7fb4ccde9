/*
 * Holds the store's tabs as a list of NavListInfo, one per tab, in the order received.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class NavListEntity extends BaseEntity {
    private List<NavListInfo> data;

    public List<NavListInfo> getData() {
        return data;
    }
}
