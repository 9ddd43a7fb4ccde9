package com.galrezo.reader.bean;

/**
 * A message: title, time and content; a pushed one may lead somewhere by its type: "0" a book
 * (bid, cid) in the reader, "1" a web page (value, its URL).
 */
public class PushInfo {
    private String type;
    private String bid;
    private String cid;
    private String value;
    private String title;
    private String time;
    private String content;

    public String getType() {
        return type;
    }

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
