package com.galrezo.reader.bean.base;

import com.galrezo.reader.manager.ApkManager;
import com.galrezo.reader.manager.ChannelConfigManager;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request carries.
 */
public class AbsHashParams {

    /**
     * A new map on each call: the signed-in user's uid and token, the app version and channel.
     */
    public static Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        map.put("uid", prefs.getString("uid"));
        map.put("token", prefs.getString("token"));
        map.put("version", ApkManager.getInstance().getVersionName(AppUtils.getAppContext()));
        map.put("channel", ChannelConfigManager.getInstance().getChannelId());
        return map;
    }
}
