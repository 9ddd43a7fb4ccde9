/*
 * Shows short or long toasts through the application context, from a string resource id or from
 * text.
 */
package com.zaldavia.dev.libs.utils;

import android.widget.Toast;

public class ToastUtils {
    /**
     * Holds the last toast made by showSingleToast, so the next call can cancel it.
     */
    private static Toast singleToast;

    public static void showToast(int resId) {
        showToast(AppUtils.getAppContext().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Reuses one toast, so repeated calls replace the text instead of queueing.
     */
    public static void showSingleToast(int resId) {
        // Cancelling the previous toast first lets the new one appear at once. On the first call
        // the field is still null.
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = Toast.makeText(AppUtils.getAppContext(), resId, Toast.LENGTH_SHORT);
        singleToast.show();
    }
}
