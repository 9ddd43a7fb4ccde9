/*
 * Holds one shelf or reading-record book as plain string, flag and int fields. Most fields have
 * setters, some have only a setter, and currentChapter has only a getter. Because the class is
 * Serializable without a declared serialVersionUID, the computed id changes with the fields, so
 * any field change makes previously serialized copies unreadable.
 */
package com.galrezo.reader.bean;

import java.io.Serializable;

/**
 * A book on the shelf or in the reading record; cid is the chapter being read.
 */
public class RecommendBook implements Serializable {
    /**
     * The id is a string here, unlike the int id of the list rows.
     */
    private String id;
    private String cid;
    private boolean vip;
    private String tclass;
    private String cover;
    private String author;
    private String booktitle;
    /**
     * booklength is a string here, while list rows keep it as an int, so copying a row across
     * needs a conversion.
     */
    private String booklength;
    private String state;
    private boolean mark;
    private String lastUpdateTitle;
    private String lastUpdate;
    private String lastUpdateId;
    private String isRecommend;
    private String totalChapter;
    /**
     * top and orderTop are independent, and setting one does not change the other.
     */
    private boolean top;
    private int orderTop;
    private String batch;
    /**
     * Holds milliseconds as a string, so order by parsing to long first; comparing the strings
     * misorders values of different length, since "999" sorts after "1000".
     */
    private String touchTime;
    private String recentReadingTime;
    /**
     * Has no setter, so it stays null unless it is filled by other means.
     */
    private String currentChapter;
    /**
     * Days left of the book's limited-free time; free while it lasts.
     */
    private int freeDays;
    /**
     * free and freeDays are set separately, and nothing here keeps them consistent, so a caller
     * that sets freeDays to 0 should also clear free.
     */
    private boolean free;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setTclass(String tclass) {
        this.tclass = tclass;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBooktitle() {
        return booktitle;
    }

    public void setBooktitle(String booktitle) {
        this.booktitle = booktitle;
    }

    public void setBooklength(String booklength) {
        this.booklength = booklength;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public void setLastUpdateTitle(String lastUpdateTitle) {
        this.lastUpdateTitle = lastUpdateTitle;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLastUpdateId(String lastUpdateId) {
        this.lastUpdateId = lastUpdateId;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setTotalChapter(String totalChapter) {
        this.totalChapter = totalChapter;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setOrderTop(int orderTop) {
        this.orderTop = orderTop;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setTouchTime(String touchTime) {
        this.touchTime = touchTime;
    }

    public void setRecentReadingTime(String recentReadingTime) {
        this.recentReadingTime = recentReadingTime;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    public String getLastUpdateTitle() {
        return lastUpdateTitle;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getLastUpdateId() {
        return lastUpdateId;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getTotalChapter() {
        return totalChapter;
    }

    /**
     * The number (from 1) of the chapter being read, empty when none.
     */
    public String getCurrentChapter() {
        return currentChapter;
    }

    public boolean isTop() {
        return top;
    }

    public int getOrderTop() {
        return orderTop;
    }

    /**
     * When the book was last touched, in ms.
     */
    public String getTouchTime() {
        return touchTime;
    }

    /**
     * Free for a limited time: freeDays more days.
     */
    public boolean isFree() {
        return free;
    }

    /**
     * Only stores the number; it does not touch free.
     */
    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getFreeDays() {
        return freeDays;
    }
}
