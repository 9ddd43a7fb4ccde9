/*
 * Wraps the recharge panel's RechargeInfo payload, readable only through getData.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class RechargeInfoEntity extends BaseEntity {
    private RechargeInfo data;

    public RechargeInfo getData() {
        return data;
    }
}
