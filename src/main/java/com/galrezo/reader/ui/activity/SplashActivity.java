/*
 * Shows the splash screen, asks for storage and phone-state permissions when they are missing, and
 * then opens MainActivity after a two-second delay. configViews either posts the delayed message
 * at once, when all three permissions are already held, or starts the AndPermission request. The
 * grant and denial callbacks for request code 100 both post that same message, so the app moves on
 * either way. Only on grant does it first try to read the OAID and IMEI. UIHandler turns message 0
 * into goMain, and onDestroy drops pending messages.
 */
package com.galrezo.reader.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.DeviceUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.utils.OAIDHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 项目入口activity
 */
public class SplashActivity extends BaseActivity {

    /**
     * Only assigned in configViews, which is why onDestroy null-checks it before clearing
     * messages.
     */
    UIHandler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If other activities already sit below this one in its task, the splash closes before
        // setting a layout, so it does not run a second time on top of the app.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash2);
    }

    private void goMain() {

        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();

    }

    @Override
    public void configViews() {
        uiHandler = new UIHandler(SplashActivity.this);


        if (AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)) {
            // The 2000 ms delay is the splash duration; handleMessage maps what 0 to goMain.
            uiHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            getPermission();
        }

    }

    private void getPermission() {
        // Request code 100 must match the values in @PermissionYes(100) and @PermissionNo(100), or
        // neither callback is invoked; callback(this) is where AndPermission looks for them.
        AndPermission.with(this)
                .requestCode(100)
                .callback(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(mContext, rationale).show();
                    }
                })
                .send();
    }


    /**
     * Runs when the request with code 100 is granted; the list of granted permissions is not used.
     */
    @PermissionYes(100)
    private void getSucceed(List<String> grantedPermissions) {
        // 申请权限成功。
        try {
            // Failures while reading the OAID or IMEI are only printed; the finally block still
            // schedules navigation, so the splash does not get stuck.
            getOaid();
            DeviceUtils.getImei(AppUtils.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            uiHandler.sendEmptyMessageDelayed(0, 2000);
        }

    }

    private void getOaid() {
        // The callback stores the id under the "oaid" key, and it does so only when the helper
        // calls back with a value.
        OAIDHelper oaidHelper = new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String oaid) {
                Log.e("oaid", oaid);
                SharedPreferencesUtil.getInstance().putString("oaid", oaid);
            }
        });
        oaidHelper.getDeviceIds(mContext);
    }


    /**
     * On denial the splash still continues to MainActivity with the same two-second delay.
     */
    @PermissionNo(100)
    private void getDefeated(List<String> deniedPermissions) {
        uiHandler.sendEmptyMessageDelayed(0, 2000);

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {

    }


    @Override
    protected void onDestroy() {

        if (uiHandler != null) {
            // Passing null removes every pending message and callback, so a queued message 0
            // cannot start MainActivity after this activity is destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    static class UIHandler extends Handler {

        /**
         * The handler is static and keeps only a weak reference, so a delayed message does not
         * hold the activity in memory.
         */
        private WeakReference<SplashActivity> ref;

        public UIHandler(SplashActivity activity) {
            this.ref = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = ref.get();
            // Only what 0 does anything; other codes are ignored.
            switch (msg.what) {
                case 0:
                    activity.goMain();
                    break;

                default:
                    break;
            }
        }

    }
}
