package com.galrezo.reader.bean;

/**
 * A spend: what it was for, when, in which money and how much.
 */
public class CustomerLogInfo {
    private String businesstype;
    private String addtime;
    private String moneytype;
    private int value;

    public String getBusinesstype() {
        return businesstype;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getMoneytype() {
        return moneytype;
    }

    public int getValue() {
        return value;
    }
}
