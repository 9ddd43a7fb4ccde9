package com.galrezo.reader.advert;

import android.content.Context;

/**
 * Stand-in for the rewarded-video ad service, which is not rebuilt: it has no ad to show, so
 * show() reports error() to its listener.
 */
public class AdRewardUtils {
    private final PlayRewardAdListener listener;

    public AdRewardUtils(Context context, PlayRewardAdListener listener, int adPosition) {
        this.listener = listener;
    }

    public void show() {
        listener.error();
    }
}
