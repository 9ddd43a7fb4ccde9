package com.zaldavia.dev.libs.utils;

import android.content.Context;

/**
 * The reader's own preferences (progress, bookmarks, page settings), in a file of their own.
 */
public class ReadSharedPreferencesUtil extends SharedPreferencesUtil {
    private static ReadSharedPreferencesUtil instance;

    private ReadSharedPreferencesUtil(Context context, String name) {
        super(context, name);
    }

    public static void init(Context context, String name) {
        instance = new ReadSharedPreferencesUtil(context, name);
    }

    public static ReadSharedPreferencesUtil getInstance() {
        return instance;
    }
}
