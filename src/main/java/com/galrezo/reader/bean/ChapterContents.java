package com.galrezo.reader.bean;

/**
 * A chapter's text: the whole text when it is free or bought, else only its intro.
 */
public class ChapterContents {
    private int id;
    private String contents;
    private String chapterIntro;
    private boolean vip;
    private int chapterMoney;

    public int getId() {
        return id;
    }

    public String getContents() {
        return contents;
    }

    public String getChapterIntro() {
        return chapterIntro;
    }

    public boolean isVip() {
        return vip;
    }

    public int getChapterMoney() {
        return chapterMoney;
    }
}
