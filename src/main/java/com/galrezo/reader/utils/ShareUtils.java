/*
 * Builds a send intent, either for a local PNG or for text with a link, hands it to the system
 * chooser and reports the outcome to the listener.
 */
package com.galrezo.reader.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.galrezo.reader.ui.listener.RedPlatformActionListener;

import java.io.File;

/**
 * Shares through Android's share sheet.
 */
public class ShareUtils {

    public static void showShare(Activity activity, String localImage, RedPlatformActionListener listener) {
        // The file is exposed as a content URI through the FileProvider whose authority is the
        // package name plus ".fileprovider"; the read grant lets the chosen app open it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", new File(localImage)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        show(activity, send, listener);
    }

    public static void showShare(Activity activity, String url, String title, String text, String image,
                                 RedPlatformActionListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        show(activity, send, listener);
    }

    private static void show(Activity activity, Intent send, RedPlatformActionListener listener) {
        try {
            activity.startActivity(Intent.createChooser(send, null));
            // onComplete fires as soon as the chooser starts, not when the user has shared; only
            // ActivityNotFoundException leads to onError.
            listener.onComplete();
        } catch (ActivityNotFoundException e) {
            listener.onError();
        }
    }
}
