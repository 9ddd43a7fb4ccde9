/*
 * Holds the signed-in user's profile fields and two nested parts: OrderInfo for the VIP order, and
 * UserMoney for balances and ticket counts. Profile fields are read-only apart from hasPraise. In
 * UserMoney only the two string balances can be set, while the ticket counts cannot.
 */
package com.galrezo.reader.bean;

/**
 * The signed-in user's profile, VIP order and balances.
 */
public class UserInfo {
    private String uid;
    private String nickName;
    private String avatar;
    private String account;
    private String mob;
    private String integration;
    private boolean gender;
    private boolean paying;
    private boolean hasPraise;
    private OrderInfo orderInfo;
    /**
     * The balances sit in a field named data, which is read through getData.
     */
    private UserMoney data;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccount() {
        return account;
    }

    public String getMob() {
        return mob;
    }

    public String getIntegration() {
        return integration;
    }

    public boolean isGender() {
        return gender;
    }

    public boolean isPaying() {
        return paying;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public UserMoney getData() {
        return data;
    }

    public static class OrderInfo {
        private String orderType;
        private boolean hasExpired;
        /**
         * A raw string separate from hasExpired; nothing here derives one from the other.
         */
        private String expiredTime;

        public String getOrderType() {
            return orderType;
        }

        public boolean isHasExpired() {
            return hasExpired;
        }

        public String getExpiredTime() {
            return expiredTime;
        }
    }

    public static class UserMoney {
        /**
         * vipMoney and extcredits2 are strings, unlike the int counts below, so any arithmetic on
         * them must parse them first.
         */
        private String vipMoney;
        private String extcredits2;
        /**
         * These three counts mirror those in UserConsumeEntity.Data, but nothing links the two, so
         * one may be stale after the other changes.
         */
        private int ticketCount;
        private int todayRecomm;
        private int gradeTicketCount;

        public String getVipMoney() {
            return vipMoney;
        }

        public void setVipMoney(String vipMoney) {
            this.vipMoney = vipMoney;
        }

        public String getExtcredits2() {
            return extcredits2;
        }

        public void setExtcredits2(String extcredits2) {
            this.extcredits2 = extcredits2;
        }

        public int getTicketCount() {
            return ticketCount;
        }

        public int getTodayRecomm() {
            return todayRecomm;
        }

        public int getGradeTicketCount() {
            return gradeTicketCount;
        }
    }
}
