package com.galrezo.reader.bean;

/**
 * A row of the user's records: a recharge order (orderNumber, pType, payAmount, success), or a
 * book (bid, booktitle) or chapter (cid, title, chapterMoney) subscribed, at addtime.
 */
public class UserRecord {
    private String bid;
    private String cid;
    private String booktitle;
    private String title;
    private int chapterMoney;
    private String orderNumber;
    private String addtime;
    private String pType;
    private int payAmount;
    private boolean success;

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }

    public String getBooktitle() {
        return booktitle;
    }

    public String getTitle() {
        return title;
    }

    public int getChapterMoney() {
        return chapterMoney;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getpType() {
        return pType;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public boolean isSuccess() {
        return success;
    }
}
