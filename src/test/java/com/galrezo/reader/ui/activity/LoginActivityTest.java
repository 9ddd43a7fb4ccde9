/*
 * Robolectric tests of sign-in. LoginActivity is driven through its phone and password fields, and
 * the outcome is read back from SharedPreferencesUtil, the activity result and toasts.
 * UserInfoPresenter is called directly with the Answers recorder as its view, so the profile
 * request is checked both with and without a stored token. The profile request succeeds only after
 * a sign-in in the same test has stored a token.
 */
package com.galrezo.reader.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.UserInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.contract.UserInfoContract;
import com.galrezo.reader.ui.presenter.UserInfoPresenter;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    /**
     * Idling after the tap lets the server reply be handled before the caller asserts.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password_et)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        idle();
        return activity;
    }

    /**
     * Records what a UserInfoPresenter answers.
     */
    private static class Answers implements UserInfoContract.View {
        /**
         * Keeps each result object and each failure code in arrival order; the loading callbacks
         * are ignored.
         */
        final List<Object> successes = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();

        @Override
        public <T> void onSuccess(T t, int whichRequestApi) {
            successes.add(t);
        }

        @Override
        public void onFailStatus(int whichRequestApi, int code) {
            failures.add(code);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    @Test
    public void signInStoresTheUserAndLoadsTheProfile() {
        // A correct phone and password store the login flag, uid, nickname, phone and a non-empty
        // token, clear NEED_LOGIN, and finish the screen with RESULT_OK.
        LoginActivity activity = login("13800000001", "reader123");

        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        assertTrue(prefs.getBoolean(Constant.IS_LOGIN));
        assertEquals("10001", prefs.getString("uid"));
        assertEquals("书友小林", prefs.getString("nickName"));
        assertEquals("13800000001", prefs.getString("phone"));
        assertFalse(prefs.getString("token").isEmpty());
        assertFalse(Constant.NEED_LOGIN);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The profile request then succeeds with the stored token and returns uid 10001 with
        // balances 0.0 and 350.
        Answers answers = new Answers();
        new UserInfoPresenter(answers).getUserInfo(AbsHashParams.getMap());
        idle();
        UserInfo user = ((UserInfoEntity) answers.successes.get(0)).getData();
        assertEquals("10001", user.getUid());
        assertEquals("0.0", user.getData().getVipMoney());
        assertEquals("350", user.getData().getExtcredits2());
    }

    @Test
    public void wrongPasswordOrEmptyPhoneStoresNothingAndStays() {
        // A wrong password shows the server's message, and an empty phone is stopped locally with
        // the input-phone string; neither one finishes the screen, sets the flag or stores a
        // token.
        LoginActivity activity = login("13800000001", "wrong");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity = login("", "reader123");
        assertEquals(activity.getString(R.string.text_input_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        assertFalse(SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN));
        assertEquals("", SharedPreferencesUtil.getInstance().getString("token"));
    }

    @Test
    public void userInfoWithoutTokenIsRefused() {
        // With no token stored, the presenter reports 401 and no success, and the login flag stays
        // false.
        Answers answers = new Answers();
        new UserInfoPresenter(answers).getUserInfo(AbsHashParams.getMap());
        idle();
        assertTrue(answers.successes.isEmpty());
        assertEquals(Integer.valueOf(401), answers.failures.get(0));
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN));
    }

    @Test
    public void backPressCancels() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Backing out sets RESULT_CANCELED, so a caller can tell a cancel apart from a sign-in.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
