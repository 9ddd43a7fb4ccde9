package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

/**
 * data: the image of the gift received.
 */
public class NewUserWealRecEntity extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }
}
