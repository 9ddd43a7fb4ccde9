package com.zaldavia.dev.libs.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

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
}
