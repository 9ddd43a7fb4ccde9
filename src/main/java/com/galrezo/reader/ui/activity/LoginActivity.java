/*
 * Signs the user in with phone and password through UserInfoPresenter and records the session on
 * success. login checks both fields and sends them; onSuccess stores the user's data and token in
 * SharedPreferences, marks the session signed in, posts REFRESH_LOGIN_IN and finishes with its
 * result. The back icon just finishes.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.UserInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import butterknife.BindView;

/**
 * Sign in with phone and password. Answers RESULT_OK once signed in; a back press cancels.
 */
public class LoginActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.login_phone_et)
    EditText phoneEt;
    @BindView(R.id.login_password_et)
    EditText passwordEt;
    @BindView(R.id.login_btn)
    TextView loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void configViews() {
        initPresenter(new UserInfoPresenter(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {
        ivBack.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    private void login() {
        // Only the phone is trimmed; the password is sent as typed, so leading or trailing spaces
        // are part of it, and a password of only spaces passes the empty check.
        String phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        // The phone is checked first, so when both fields are empty only the phone hint is shown.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.text_input_phone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(R.string.text_input_password);
            return;
        }
        Map<String, String> map = AbsHashParams.getMap();
        map.put("phone", phone);
        map.put("password", password);
        mPresenter.login(map);
    }

    @Override
    public <T> void onSuccess(T t, int whichRequestApi) {
        // Every success is cast to UserInfoEntity; login is the only request this screen sends.
        UserInfoEntity entity = (UserInfoEntity) t;
        UserInfo user = entity.getData();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // The user fields go into SharedPreferences under these keys; the token comes from the
        // entity, not from the user object.
        prefs.putString("uid", user.getUid());
        prefs.putString("token", entity.getToken());
        prefs.putString("nickName", user.getNickName());
        prefs.putString("avatar", user.getAvatar());
        prefs.putString("account", user.getAccount());
        prefs.putString("phone", user.getMob());
        prefs.putBoolean("Gender", user.isGender());
        // Stored values and both flags are set before the event is posted, so receivers of
        // REFRESH_LOGIN_IN already see the new session.
        prefs.putBoolean(Constant.IS_LOGIN, true);
        Constant.NEED_LOGIN = false;
        EventBus.getDefault().post(new MessageEvent(Constant.REFRESH_LOGIN_IN));
        // setResult must come before finish for the caller to get RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailStatus(int whichRequestApi, int code) {
        // A refused login has been told by the presenter; only a lost connection is told here.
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
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
