/*
 * One table-of-contents entry: id, title, price and VIP flag, which setChaptersVipMoney can
 * overwrite, plus its neighbours' ids.
 */
package com.galrezo.reader.bean;

/**
 * A chapter of the table of contents; its neighbours' ids are 0 or less where there is none.
 */
public class Chapters {
    private int id;
    private String title;
    private boolean vip;
    private int chapterMoney;
    private int prevID;
    private int nextID;
    private String chapterIntro;
    private String contents;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getChapterMoney() {
        return chapterMoney;
    }

    public void setChapterMoney(int chapterMoney) {
        this.chapterMoney = chapterMoney;
    }

    public int getPrevID() {
        return prevID;
    }

    public int getNextID() {
        return nextID;
    }

    /**
     * Intro and contents have setters but no getters in this class, so it never reads them back
     * itself.
     */
    public void setChapterIntro(String chapterIntro) {
        this.chapterIntro = chapterIntro;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
