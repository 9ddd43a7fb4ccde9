package com.zaldavia.dev.libs.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device ids. getImei keeps what it reads in the preferences "imei" and "imei2".
 */
public class DeviceUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = "";
        String imei2 = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getImei(0);
            imei2 = tm.getPhoneCount() > 1 ? tm.getImei(1) : "";
        } catch (SecurityException | UnsupportedOperationException e) {
            LogUtils.e("imei: " + e.getMessage());
        }
        imei = imei == null ? "" : imei;
        SharedPreferencesUtil.getInstance().putString("imei", imei);
        SharedPreferencesUtil.getInstance().putString("imei2", imei2 == null ? "" : imei2);
        return imei;
    }
}
