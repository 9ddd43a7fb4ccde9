/*
 * Wraps the pay page's PackYearData payload, readable only through getData.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class PackYearEntity extends BaseEntity {
    private PackYearData data;

    public PackYearData getData() {
        return data;
    }
}
