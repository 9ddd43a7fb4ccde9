/*
 * Wraps one SignInfo day payload, readable only through getData.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class ReSignEntity extends BaseEntity {
    private SignInfo data;

    public SignInfo getData() {
        return data;
    }
}
