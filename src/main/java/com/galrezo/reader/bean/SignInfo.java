package com.galrezo.reader.bean;

/**
 * One day of the sign-in week and its reward.
 */
public class SignInfo {
    private String day;
    private Ext ext;
    private boolean sign;
    private boolean reSign;
    private int typeLayout;
    private int is_today;

    public String getDay() {
        return day;
    }

    public Ext getExt() {
        return ext;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isReSign() {
        return reSign;
    }

    /**
     * 0 a plain day cell, else a big-gift cell.
     */
    public int getTypeLayout() {
        return typeLayout;
    }

    /**
     * 1 when the day is signed or re-signed (the shelf reads it).
     */
    public int getStatus() {
        return sign || reSign ? 1 : 0;
    }

    public int getIs_today() {
        return is_today;
    }

    public static class Ext {
        private int amount;

        public int getAmount() {
            return amount;
        }
    }
}
