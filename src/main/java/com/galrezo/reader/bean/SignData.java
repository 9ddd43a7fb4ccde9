package com.galrezo.reader.bean;

import java.util.List;

/**
 * The user's sign-in week: the seven days (today is day "1".."7"), counts, tip, banner and gift.
 */
public class SignData {
    private String prizeUrl;
    private BannerInfo advert;
    private boolean getGift;
    private String ticketTotal;
    private String signTotal;
    private String tip;
    private String vipMoney;
    private String today;
    private List<SignInfo> list;

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public BannerInfo getAdvert() {
        return advert;
    }

    public boolean isGetGift() {
        return getGift;
    }

    public void setGetGift(boolean getGift) {
        this.getGift = getGift;
    }

    public String getTicketTotal() {
        return ticketTotal;
    }

    public String getSignTotal() {
        return signTotal;
    }

    /**
     * The shelf's name for the signed count.
     */
    public String getDay_count() {
        return signTotal;
    }

    public String getTip() {
        return tip;
    }

    public String getVipMoney() {
        return vipMoney;
    }

    public String getToday() {
        return today;
    }

    public List<SignInfo> getList() {
        return list;
    }

    /**
     * The shelf's name for the days.
     */
    public List<SignInfo> getPunch_card_list() {
        return list;
    }
}
