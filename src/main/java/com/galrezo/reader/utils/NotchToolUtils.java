/*
 * Measures the status bar and any display cutout, then writes them to the shared preferences
 * instance under fixed keys for other code to read.
 */
package com.galrezo.reader.utils;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.UIHelper;

/**
 * Stores the screen's notch and status bar heights, which the reading page lays out around.
 */
public class NotchToolUtils {

    public static void initScreenArgs(Context context, Window window) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.putInt("status_bar_height", UIHelper.getStatusHeight(context));
        DisplayCutout cutout = null;
        // Cutouts can only be read from API 28; before that, or when the insets are null, the
        // screen is stored as having no notch.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            cutout = insets == null ? null : insets.getDisplayCutout();
        }
        prefs.putBoolean("has_notch", cutout != null);
        if (cutout != null) {
            prefs.putInt("notch_height", cutout.getSafeInsetTop());
        }
    }
}
