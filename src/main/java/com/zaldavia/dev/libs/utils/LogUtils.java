/*
 * Writes error and info messages to the Android log under one shared tag.
 */
package com.zaldavia.dev.libs.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "reader";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
