package com.mob;

import android.content.Context;

import com.zaldavia.dev.libs.utils.AppUtils;

/**
 * Stand-in for the MobSDK (share SDK) core, not served by any registry: its context is the app's.
 */
public class MobSDK {
    public static Context getContext() {
        return AppUtils.getAppContext();
    }
}
