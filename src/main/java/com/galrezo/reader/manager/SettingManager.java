package com.galrezo.reader.manager;

import com.galrezo.reader.bean.support.BookMark;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.utils.ReadSharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reader's settings and each book's place: chapter, page range, bookmarks.
 */
public class SettingManager {
    private static final SettingManager instance = new SettingManager();
    /**
     * The open book's bookmarks, loaded by getBookMarks and written back when the page closes.
     */
    public static List<BookMark> bookMarks;

    public static SettingManager getInstance() {
        return instance;
    }

    private ReadSharedPreferencesUtil prefs() {
        return ReadSharedPreferencesUtil.getInstance();
    }

    public int getReadTheme() {
        return prefs().getInt("readTheme", 0);
    }

    public void saveReadTheme(int theme) {
        prefs().putInt("readTheme", theme);
    }

    public boolean getNight() {
        return prefs().getBoolean(Constant.ISNIGHT, false);
    }

    public void setNight(boolean night) {
        prefs().putBoolean(Constant.ISNIGHT, night);
    }

    /**
     * Font size in px.
     */
    public int getReadFontSize() {
        return prefs().getInt("readFontSize", ScreenUtils.dpToPxInt(18));
    }

    public void saveFontSize(int px) {
        prefs().putInt("readFontSize", px);
    }

    public boolean getReaderGuide() {
        return prefs().getBoolean("readerGuide", true);
    }

    public void setReaderGuide(boolean show) {
        prefs().putBoolean("readerGuide", show);
    }

    /**
     * Simplified (true) or traditional characters.
     */
    public boolean getIsCn() {
        return prefs().getBoolean("isCn", true);
    }

    public void setChapter(String bookId, int chapter) {
        prefs().putInt(bookId + "-chapter", chapter);
    }

    /**
     * The chapter to open the book at; 0 when none is kept.
     */
    public int getChapter(String bookId) {
        return prefs().getInt(bookId + "-chapter", 0);
    }

    public void saveReadProgress(String bookId, int chapter, int begin, int end, boolean isCn) {
        setChapter(bookId, chapter);
        prefs().putInt(bookId + "-begin", begin);
        prefs().putInt(bookId + "-end", end);
        prefs().putBoolean("isCn", isCn);
    }

    /**
     * {chapter, begin, end} of the page the book was left at.
     */
    public int[] getReadProgress(String bookId) {
        return new int[]{getChapter(bookId), prefs().getInt(bookId + "-begin", 0), prefs().getInt(bookId + "-end", 0)};
    }

    /**
     * Drops the book's progress kept in the former second form.
     */
    public void removeReadProgress2(String bookId) {
        prefs().remove(bookId + "-progress2");
    }

    public List<BookMark> getBookMarks(String bookId) {
        BookMark[] marks = prefs().getObject(bookId + "-marks", BookMark[].class);
        bookMarks = marks == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(marks));
        return bookMarks;
    }

    /**
     * The bookmark on the page {chapter, begin, end}, or null.
     */
    public BookMark getMark(int[] pos) {
        if (bookMarks != null) {
            for (BookMark mark : bookMarks) {
                if (mark.getChapter() == pos[0] && mark.getStartPos() >= pos[1] && mark.getStartPos() < Math.max(pos[2], pos[1] + 1)) {
                    return mark;
                }
            }
        }
        return null;
    }

    public boolean isMark(int[] pos) {
        return getMark(pos) != null;
    }
}
