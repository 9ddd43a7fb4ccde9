package com.zaldavia.dev.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Holds the application context, set once by the Application at start.
 */
public class AppUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static void hideStatusBar(Context context) {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Context context) {
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
