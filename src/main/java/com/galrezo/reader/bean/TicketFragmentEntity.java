package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

/**
 * The user's book tickets in one state (obtained, used or expired).
 */
public class TicketFragmentEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int here, while TicketData keeps its held count as a string.
         */
        private int amount;
        private String title;
        /**
         * A raw string that nothing here parses, so any date comparison is up to the caller.
         */
        private String end_time;

        public int getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
