package com.zaldavia.dev.libs.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * The app's external cache folder when storage is mounted, else its internal cache folder.
     */
    public static String createRootPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * A new image file for sharing, in the app's cache folder "red".
     */
    public static File createRedFile() {
        File dir = new File(createRootPath(AppUtils.getAppContext()), "red");
        dir.mkdirs();
        return new File(dir, "share_" + System.currentTimeMillis() + ".png");
    }

    /**
     * Where a book's chapter is kept: the file may not exist yet.
     */
    public static File getChapterFile(String bookId, int chapterId) {
        return new File(createRootPath(AppUtils.getAppContext()) + "/cache/book/" + bookId, chapterId + ".txt");
    }

    /**
     * The text encoding a file's byte-order mark names; UTF-8 without one.
     */
    public static String getCharset(String path) {
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(head) == 2) {
                if (head[0] == (byte) 0xFF && head[1] == (byte) 0xFE) return "UTF-16LE";
                if (head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) return "UTF-16BE";
            }
        } catch (IOException ignored) {
        }
        return "UTF-8";
    }
}
