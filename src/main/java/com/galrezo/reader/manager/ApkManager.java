/*
 * A singleton that reads the app's own package data through the PackageManager. getVersionName
 * returns the manifest versionName, or an empty string when the package lookup fails.
 * AbsHashParams sends that value as the version parameter.
 */
package com.galrezo.reader.manager;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkManager {
    private static final ApkManager instance = new ApkManager();

    public static ApkManager getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
