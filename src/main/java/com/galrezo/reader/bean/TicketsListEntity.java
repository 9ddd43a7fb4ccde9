/*
 * Wraps the user's TicketData summary, readable only through getData.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class TicketsListEntity extends BaseEntity {
    private TicketData data;

    public TicketData getData() {
        return data;
    }
}
