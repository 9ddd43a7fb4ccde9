/*
 * Wraps one popup config, NewUserWealInfo, readable only through getData.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class NewUserWealEntity extends BaseEntity {
    private NewUserWealInfo data;

    public NewUserWealInfo getData() {
        return data;
    }
}
