package com.galrezo.reader;

import android.app.Application;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.DeviceUtils;
import com.zaldavia.dev.libs.utils.ReadSharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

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
        ReadSharedPreferencesUtil.init(this, "read");
        Constant.NEED_LOGIN = !SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
    }

    /**
     * The Wi-Fi interface's hardware address, or null when the device has none.
     */
    public String getMac() {
        return DeviceUtils.getMacAddress();
    }
}
