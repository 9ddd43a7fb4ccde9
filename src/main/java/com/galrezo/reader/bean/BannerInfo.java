package com.galrezo.reader.bean;

/**
 * A banner: type "0" a book (extendData its id), else a web page (extendData its URL).
 */
public class BannerInfo {
    private String type;
    private String extendData;
    private String imgUrl;
    private String cover;

    public String getType() {
        return type;
    }

    public String getExtendData() {
        return extendData;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCover() {
        return cover;
    }
}
