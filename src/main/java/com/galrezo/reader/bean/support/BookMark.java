package com.galrezo.reader.bean.support;

/**
 * A bookmark: the page's byte range in its chapter file, with the chapter title and the page's
 * first words to list it by.
 */
public class BookMark {
    private int chapter;
    private String title;
    private int startPos;
    private int endPos;
    private String desc;

    public BookMark(int chapter, String title, int startPos, int endPos, String desc) {
        this.chapter = chapter;
        this.title = title;
        this.startPos = startPos;
        this.endPos = endPos;
        this.desc = desc;
    }

    public int getChapter() {
        return chapter;
    }

    public String getTitle() {
        return title;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public String getDesc() {
        return desc;
    }
}
