/*
 * Reads a code from the text field and sends it, with the common parameters, to the presenter's
 * redeem request. The reply, whether success or a network failure, is shown as a toast, and the
 * screen stays open.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.entity.BaseEntity;
import com.zaldavia.dev.libs.utils.ToastUtils;

import java.util.Map;

import butterknife.BindView;

/**
 * Redeems a code on the server; its answer tells what the code granted.
 */
public class RedeemCodeActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View {
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.redeem_tv)
    TextView redeemTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_code);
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
        redeemTv.setOnClickListener(v -> {
            String code = codeEt.getText().toString().trim();
            // The text is trimmed before this check, so a code of only spaces also counts as empty
            // and sends nothing.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(R.string.me_input_code);
                return;
            }
            Map<String, String> map = AbsHashParams.getMap();
            map.put("code", code);
            mPresenter.redeem(map);
        });
    }

    @Override
    public <T> void onSuccess(T t, int whichRequestApi) {
        // Every success reply is shown as the server's message text, whatever its request id, and
        // the field is not cleared.
        ToastUtils.showToast(((BaseEntity) t).getMessage());
    }

    @Override
    public void onFailStatus(int whichRequestApi, int code) {
        // Only network errors get a toast; other failure codes show nothing.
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
