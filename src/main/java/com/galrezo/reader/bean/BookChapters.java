/*
 * Holds a book's chapter list and lets prices and VIP flags be patched in place.
 */
package com.galrezo.reader.bean;

import java.util.List;

/**
 * A book's table of contents.
 */
public class BookChapters {
    private List<Chapters> chapters;

    public List<Chapters> getChapters() {
        return chapters;
    }

    /**
     * Shares the other object's list reference rather than copying it.
     */
    public void setBookChapters(BookChapters bookChapters) {
        chapters = bookChapters.getChapters();
    }

    /**
     * Updates every chapter with that id, not just the first; a null list throws.
     */
    public void setChaptersVipMoney(int chapterId, int chapterMoney, boolean vip) {
        for (Chapters chapter : chapters) {
            if (chapter.getId() == chapterId) {
                chapter.setChapterMoney(chapterMoney);
                chapter.setVip(vip);
            }
        }
    }
}
