package com.galrezo.reader.bean;

/**
 * One action of the shelf's book sheet: its label and icon.
 */
public class DialogBookOperateBean {
    private final String title;
    private final int icon;

    public DialogBookOperateBean(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
