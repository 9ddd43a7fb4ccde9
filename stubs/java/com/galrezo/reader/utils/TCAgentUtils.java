package com.galrezo.reader.utils;

import android.content.Context;

/**
 * Stand-in for the app's TalkingData analytics calls: the analytics service is not rebuilt, so
 * page views and events are not recorded.
 */
public class TCAgentUtils {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
