/*
 * Reads device identifiers: the IMEI of each SIM slot through TelephonyManager, the Android ID
 * through the app context, and the wlan0 hardware address from the network interfaces.
 */
package com.zaldavia.dev.libs.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device ids. getImei keeps what it reads in the preferences "imei" and "imei2".
 */
public class DeviceUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Stays empty when reading fails, so a missing permission or an unsupported device returns
        // and stores empty strings.
        String imei = "";
        String imei2 = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getImei(0);
            // The second slot is read only on multi-slot phones.
            imei2 = tm.getPhoneCount() > 1 ? tm.getImei(1) : "";
        } catch (SecurityException | UnsupportedOperationException e) {
            LogUtils.e("imei: " + e.getMessage());
        }
        // Both values are stored on every call, after null becomes empty.
        imei = imei == null ? "" : imei;
        SharedPreferencesUtil.getInstance().putString("imei", imei);
        SharedPreferencesUtil.getInstance().putString("imei2", imei2 == null ? "" : imei2);
        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(AppUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Wi-Fi interface's hardware address, or null when the device has none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips every interface except wlan0, and any interface without an address.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon: bytes 0x0A and 0xFF
                    // give "0A:FF:", and the trailing colon is then cut.
                    sb.append(String.format("%02X:", b));
                }
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
