/*
 * Wraps one boolean payload, read through getData rather than an is-prefixed getter.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class PushStatusEntity extends BaseEntity {
    /**
     * Pushes are on.
     */
    private boolean data;

    public boolean getData() {
        return data;
    }
}
