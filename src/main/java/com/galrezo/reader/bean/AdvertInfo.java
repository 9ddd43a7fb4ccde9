package com.galrezo.reader.bean;

/**
 * An activity advert: its image, the page a tap opens, and the description that tells adverts apart.
 */
public class AdvertInfo {
    private String description;
    private String imgUrl;
    private String link;

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
