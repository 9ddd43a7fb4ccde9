package com.galrezo.reader.manager;

import com.galrezo.reader.bean.ChapterContents;
import com.zaldavia.dev.libs.utils.FileUtils;
import com.zaldavia.dev.libs.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Chapter texts kept on the device, one file a chapter, which the reading page maps.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * The chapter's file, or null when it is not kept.
     */
    public File getChapterFile(String bookId, int chapterId) {
        File file = FileUtils.getChapterFile(bookId, chapterId);
        return file.exists() ? file : null;
    }

    /**
     * Keeps the chapter's text, or its intro when the text is not given. The file is replaced
     * whole, so a page that maps the old one keeps reading it.
     */
    public void saveChapterFile(String bookId, int chapterId, ChapterContents chapter) {
        String text = chapter.getContents();
        if (text == null || text.trim().isEmpty()) {
            text = chapter.getChapterIntro();
        }
        File file = FileUtils.getChapterFile(bookId, chapterId);
        File temp = new File(file.getPath() + ".tmp" + Thread.currentThread().getId());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.e("chapter not saved: " + e.getMessage());
            return;
        }
        temp.renameTo(file);
    }
}
