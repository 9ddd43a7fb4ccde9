/*
 * Wraps one Data payload that holds the user's spendable counts as ints, plus the list of gifts.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

/**
 * What the user can spend on a book: monthly, recommend and grade tickets, coins, and the gifts.
 */
public class UserConsumeEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int ticketCount;
        private int todayRecomm;
        private int gradeTicketCount;
        /**
         * An int here, while UserInfo.UserMoney keeps vipMoney as a string, so copying between
         * them needs parsing.
         */
        private int vipMoney;
        /**
         * Stays null unless set; each PropInfo carries its own coin price.
         */
        private List<PropInfo> props;

        public int getTicketCount() {
            return ticketCount;
        }

        public int getTodayRecomm() {
            return todayRecomm;
        }

        public int getGradeTicketCount() {
            return gradeTicketCount;
        }

        public int getVipMoney() {
            return vipMoney;
        }

        public List<PropInfo> getProps() {
            return props;
        }
    }
}
