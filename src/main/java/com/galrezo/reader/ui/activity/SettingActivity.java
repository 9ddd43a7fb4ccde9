/*
 * Shows the push switch and sign-out, with UserInfoPresenter making the server calls. Loading asks
 * the presenter for the push status, and the answer arrives in onSuccess, which sets the checkbox.
 * A tap on the push row asks the presenter to set the status. A tap on the sign-out text clears
 * the stored user locally and closes the screen. The presenter's loading callbacks show and hide
 * the base activity's dialog.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;

/**
 * The app's settings: pushes on or off, kept on the server, and signing out.
 */
public class SettingActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {
    /**
     * What signing in and the me tab store about the user.
     */
    private static final String[] USER_KEYS = {"uid", "token", "nickName", "avatar", "account", "phone", "Gender", "isPaying", "orderType", "isHasExpired"};

    @BindView(R.id.push_ll)
    LinearLayout pushLl;
    @BindView(R.id.push_cb)
    CheckBox pushCb;
    @BindView(R.id.exit_login_tv)
    TextView exitLoginTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void configViews() {
        // initData and onClick both call mPresenter, so it has to be set up here before either
        // runs.
        initPresenter(new UserInfoPresenter(this));
    }

    @Override
    public void initData() {
        mPresenter.getPushStatus(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
        pushLl.setOnClickListener(this);
        exitLoginTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the push row is checked by id; every other view given this listener, here just the
        // sign-out text, falls through to signing out.
        if (v.getId() == R.id.push_ll) {
            // The checkbox is not flipped here; it changes only when onSuccess brings back a
            // Boolean.
            mPresenter.setPushStatus(AbsHashParams.getMap());
            return;
        }
        // Sign-out is local: the stored user fields are removed and IS_LOGIN and NEED_LOGIN are
        // set first, so anything reacting to the posted event already sees a signed-out user.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        for (String key : USER_KEYS) {
            prefs.remove(key);
        }
        prefs.putBoolean(Constant.IS_LOGIN, false);
        Constant.NEED_LOGIN = true;
        EventBus.getDefault().post(new MessageEvent(Constant.REFRESH_LOGIN_OUT));
        finish();
    }

    @Override
    public <T> void onSuccess(T t, int whichRequestApi) {
        pushCb.setChecked((Boolean) t);
    }

    @Override
    public void onFailStatus(int whichRequestApi, int code) {
        // Only network failures are shown; other codes leave the screen silent and the checkbox as
        // it was.
        if (code == UserInfoPresenter.NETWORK_ERROR) {
            ToastUtils.showToast(R.string.text_network_error);
        }
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Tells the presenter to drop its subscriptions before the base class tears the activity
        // down.
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
