/*
 * Wraps the sign-in week, SignData, readable only through getData.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class SignEntity extends BaseEntity {
    private SignData data;

    public SignData getData() {
        return data;
    }
}
