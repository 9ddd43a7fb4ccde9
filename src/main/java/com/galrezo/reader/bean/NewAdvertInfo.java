package com.galrezo.reader.bean;

/**
 * The reading page's text-link advert: type 0 a book, 5 "bookId,cid" to read, else a web page.
 */
public class NewAdvertInfo {
    private int type;
    private String extendData;

    public int getType() {
        return type;
    }

    public String getExtendData() {
        return extendData;
    }
}
