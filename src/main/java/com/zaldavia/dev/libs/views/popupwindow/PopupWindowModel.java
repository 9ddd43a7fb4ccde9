/*
 * Callers can change the title or icon of an entry after the menu is built. PopupWindowView reads
 * both again on each show, so a change appears the next time it opens. The menu never reads the
 * key itself; it passes the whole model to its listener.
 */
package com.zaldavia.dev.libs.views.popupwindow;

/**
 * One entry of a PopupWindowView: its title and icon resources and the key its listener reads.
 */
public class PopupWindowModel {
    private int modelTitle;
    private int modelIcon;
    private int modelKey;

    public PopupWindowModel(int modelTitle, int modelIcon, int modelKey) {
        this.modelTitle = modelTitle;
        this.modelIcon = modelIcon;
        this.modelKey = modelKey;
    }

    public int getModelTitle() {
        return modelTitle;
    }

    public void setModelTitle(int modelTitle) {
        this.modelTitle = modelTitle;
    }

    public int getModelIcon() {
        return modelIcon;
    }

    public void setModelIcon(int modelIcon) {
        this.modelIcon = modelIcon;
    }

    public int getModelKey() {
        return modelKey;
    }

    public void setModelKey(int modelKey) {
        this.modelKey = modelKey;
    }
}
