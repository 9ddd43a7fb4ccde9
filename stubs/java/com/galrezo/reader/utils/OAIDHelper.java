package com.galrezo.reader.utils;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Stand-in for the device-id (OAID) provider SDK, which can't be had here: it never has an id,
 * so the callback is never made.
 */
public class OAIDHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }

    private final AppIdsUpdater updater;

    public OAIDHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        // No provider on this device: no id to report.
    }
}
