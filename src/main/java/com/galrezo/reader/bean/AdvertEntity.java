/*
 * Response wrapper whose data is one AdvertInfo.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class AdvertEntity extends BaseEntity {
    private AdvertInfo data;

    public AdvertInfo getData() {
        return data;
    }
}
