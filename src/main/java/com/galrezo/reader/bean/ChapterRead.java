package com.galrezo.reader.bean;

import com.galrezo.reader.ReaderBottomBanner;

import java.util.List;

/**
 * The chapters a chapter request answers, with the reader's balances and what the reading page
 * shows around the text (bottom banner, pay page, special offer, text-link advert).
 */
public class ChapterRead {
    private List<ChapterContents> chapter;
    private ReaderBottomBanner bottomBanner;
    private PackYearData normalPayPage;
    private int extcredits2;
    private String vipMoney;
    private SpecialInfo special;
    private NewAdvertInfo advert;

    public List<ChapterContents> getChapter() {
        return chapter;
    }

    public ReaderBottomBanner getBottomBanner() {
        return bottomBanner;
    }

    public PackYearData getNormalPayPage() {
        return normalPayPage;
    }

    public int getExtcredits2() {
        return extcredits2;
    }

    public void setExtcredits2(int extcredits2) {
        this.extcredits2 = extcredits2;
    }

    public String getVipMoney() {
        return vipMoney;
    }

    public SpecialInfo getSpecial() {
        return special;
    }

    public NewAdvertInfo getAdvert() {
        return advert;
    }
}
