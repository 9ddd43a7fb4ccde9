/*
 * Holds the hot searches as a plain list of strings, in the order received.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class HotSearchEntity extends BaseEntity {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
