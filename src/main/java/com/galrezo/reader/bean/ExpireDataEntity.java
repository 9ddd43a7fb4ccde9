/*
 * Holds the list of books whose limited-free time has ended, one ExpireData each.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class ExpireDataEntity extends BaseEntity {
    private List<ExpireData> data;

    public List<ExpireData> getData() {
        return data;
    }
}
