package com.galrezo.reader;

import android.app.Application;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import java.net.NetworkInterface;
import java.util.Collections;

public class ReaderApplication extends Application {
    private static ReaderApplication sInstance;

    public static ReaderApplication getsInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Before anything reads Constant: its paths are built from the app context.
        AppUtils.init(this);
        SharedPreferencesUtil.init(this, "reader");
        Constant.NEED_LOGIN = !SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
    }

    /**
     * The Wi-Fi interface's hardware address, or null when the device has none.
     */
    public String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
