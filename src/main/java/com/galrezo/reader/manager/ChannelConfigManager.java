/*
 * Reads the channel id lazily and caches it in the singleton. AbsHashParams puts it on every
 * request as channel.
 */
package com.galrezo.reader.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zaldavia.dev.libs.utils.AppUtils;

/**
 * The distribution channel, from the manifest's meta-data "CHANNEL".
 */
public class ChannelConfigManager {
    private static final ChannelConfigManager instance = new ChannelConfigManager();
    private String channelId;

    public static ChannelConfigManager getInstance() {
        return instance;
    }

    public String getChannelId() {
        if (channelId == null) {
            Context context = AppUtils.getAppContext();
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // With no meta-data bundle the result is an empty string. A missing CHANNEL key
                // yields the text "null" through String.valueOf, and a numeric value yields its
                // decimal text.
                channelId = info.metaData == null ? "" : String.valueOf(info.metaData.get("CHANNEL"));
            } catch (PackageManager.NameNotFoundException e) {
                channelId = "";
            }
        }
        return channelId;
    }
}
