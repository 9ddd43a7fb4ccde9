/*
 * Both buttons share onClick. Each click first requires a non-empty trimmed phone, then sends the
 * common request parameters plus phone, and the bind button also adds the trimmed code. The
 * presenter answers through onSuccess, keyed by request code. A sent code only shows a toast,
 * while any other success stores the phone in preferences, shows a toast and closes with
 * RESULT_OK.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;

import java.util.Map;

import butterknife.BindView;

/**
 * Binds a phone number to the account with a code the server sends to it. Answers RESULT_OK once
 * bound.
 */
public class BindAccountActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.get_code_tv)
    TextView getCodeTv;
    @BindView(R.id.bind_tv)
    TextView bindTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
    }

    @Override
    public void configViews() {
        // The presenter must exist before any click reaches onClick, which uses mPresenter.
        initPresenter(new UserInfoPresenter(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {
        getCodeTv.setOnClickListener(this);
        bindTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.text_input_phone);
            return;
        }
        Map<String, String> map = AbsHashParams.getMap();
        map.put("phone", phone);
        // Any view other than get_code_tv, here only bindTv, is taken as the bind request.
        if (v.getId() == R.id.get_code_tv) {
            mPresenter.getVerifyCode(map);
        } else {
            map.put("code", codeEt.getText().toString().trim());
            mPresenter.bindPhone(map);
        }
    }

    @Override
    public <T> void onSuccess(T t, int whichRequestApi) {
        if (whichRequestApi == UserInfoPresenter.VERIFY_CODE) {
            ToastUtils.showToast(R.string.me_code_sent);
            return;
        }
        // The phone is read again from the field, so the text there now, not the text sent, is
        // what gets stored.
        SharedPreferencesUtil.getInstance().putString("phone", phoneEt.getText().toString().trim());
        ToastUtils.showToast(R.string.me_bound);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailStatus(int whichRequestApi, int code) {
        // Only a network failure is reported. Other failure codes leave the screen unchanged.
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
        // Drops the presenter's subscriptions before the activity is destroyed.
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
