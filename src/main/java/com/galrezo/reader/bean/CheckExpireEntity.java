/*
 * Wraps a CheckExpireData payload in the base entity, readable only through getData.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class CheckExpireEntity extends BaseEntity {
    private CheckExpireData data;

    public CheckExpireData getData() {
        return data;
    }
}
