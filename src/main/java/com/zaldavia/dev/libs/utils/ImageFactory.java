/*
 * Turns base64 text into a Bitmap, and writes a Bitmap to a file as PNG.
 */
package com.zaldavia.dev.libs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFactory {

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," head.
     */
    public static Bitmap base64ToBitmap(String base64) {
        // With no comma, indexOf gives -1 and the whole string is decoded;
        // "data:image/png;base64,<data>" decodes only <data>.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void writeToSdcard(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Failures are logged rather than thrown, so the caller cannot tell whether the file
            // was written.
            LogUtils.e("writeToSdcard: " + e.getMessage());
        }
    }
}
