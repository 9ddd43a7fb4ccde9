/*
 * Static helpers. init stores the application context that getAppContext and getTypeface use, so
 * it must run first. Other helpers toggle full screen on an activity's window.
 */
package com.zaldavia.dev.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application context, set once by the Application at start.
 */
public class AppUtils {
    private static Context sContext;
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so no activity is held for
        // the app's lifetime.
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

    /**
     * A font from the app's assets, loaded once.
     */
    public static Typeface getTypeface(String assetPath) {
        // Caches by asset path, so each font file is read once and the same Typeface is returned
        // afterwards.
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(sContext.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
