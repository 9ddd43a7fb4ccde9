package com.galrezo.reader.bean;

/**
 * A popup's config (new-user gift, monthly advert): shown when enabled, its image, and the days
 * to wait before showing it again.
 */
public class NewUserWealInfo {
    private boolean enabled;
    private String imgUrl;
    private int interval;

    public boolean isEnabled() {
        return enabled;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getInterval() {
        return interval;
    }
}
