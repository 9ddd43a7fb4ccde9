/*
 * Loads the profile once in initData and, when save is tapped, sends the edited nick name and
 * gender back through the same presenter. Both replies arrive in onSuccess and are told apart by
 * the request id. A load reply fills the form; a save reply stores the returned values in shared
 * preferences, shows a toast and closes the screen.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.UserInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.GlideUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;

import java.util.Map;

import butterknife.BindView;

/**
 * The user's profile from the server: avatar, nick name, gender (true is male) and phone. The nick
 * name and gender are saved on the server.
 */
public class PersonInfoActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View {
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.nick_name_et)
    EditText nickNameEt;
    @BindView(R.id.gender_rg)
    RadioGroup genderRg;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.save_tv)
    TextView saveTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
    }

    @Override
    public void configViews() {
        initPresenter(new UserInfoPresenter(this));
    }

    @Override
    public void initData() {
        // Sends only the common parameters from AbsHashParams; the reply fills the form in
        // onSuccess.
        mPresenter.getUserInfo(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
        saveTv.setOnClickListener(v -> {
            Map<String, String> map = AbsHashParams.getMap();
            // The name is trimmed but not checked for emptiness, so a blank field is sent as an
            // empty string.
            map.put("nickName", nickNameEt.getText().toString().trim());
            // Gender is sent as the text true or false, and it is true only when the male button
            // is checked. If no button is checked, false is sent.
            map.put("gender", String.valueOf(genderRg.getCheckedRadioButtonId() == R.id.male_rb));
            mPresenter.editUserInfo(map);
        });
    }

    @Override
    public <T> void onSuccess(T t, int whichRequestApi) {
        // Both replies are read as UserInfoEntity, and any request id other than EDIT_USER_INFO is
        // treated as the profile load.
        UserInfo user = ((UserInfoEntity) t).getData();
        if (whichRequestApi == UserInfoPresenter.EDIT_USER_INFO) {
            // The cached nick name and gender come from the server's reply, not from what was
            // typed into the form.
            SharedPreferencesUtil.getInstance().putString("nickName", user.getNickName());
            SharedPreferencesUtil.getInstance().putBoolean("Gender", user.isGender());
            ToastUtils.showToast(R.string.me_saved);
            finish();
            return;
        }
        GlideUtils.load(user.getAvatar(), R.mipmap.yk_default_head_avatar, R.mipmap.yk_default_head_avatar, new CircleCrop(), avatarIv);
        nickNameEt.setText(user.getNickName());
        // The server's gender flag picks the radio button: true checks male and false checks
        // female, which matches how save encodes it.
        genderRg.check(user.isGender() ? R.id.male_rb : R.id.female_rb);
        phoneTv.setText(user.getMob());
    }

    @Override
    public void onFailStatus(int whichRequestApi, int code) {
        // Only network errors are reported; any other failure code leaves the screen as it is.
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
