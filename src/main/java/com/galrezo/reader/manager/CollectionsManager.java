package com.galrezo.reader.manager;

import android.content.Context;

import com.galrezo.reader.bean.PushInfo;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists kept on the device, as JSON in the app's preferences under their key.
 */
public class CollectionsManager {
    private static final CollectionsManager INSTANCE = new CollectionsManager();

    public static CollectionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The pushed messages kept under key; empty when none.
     */
    public List<PushInfo> getPushList(Context context, String key) {
        PushInfo[] list = SharedPreferencesUtil.getInstance().getObject(key, PushInfo[].class);
        return list == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list));
    }
}
