/*
 * Robolectric tests drive the main screen's me tab and the pages it opens (login, settings,
 * personal info, redeem code, phone binding and the payment gateway) against a test server whose
 * account records the tests change before a screen loads and read back after it acts. Every
 * activity is built through start(), which records its controller for destruction after the test
 * and runs the main looper for a virtual second so posted work and server replies land before the
 * next assertion. Started pages are checked through the main activity's shadow, which holds the
 * intents it sent. A MessageEvent subscriber, registered for each test, collects bus messages for
 * the sign-out test.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.reader.ui.activity.BindAccountActivity;
import com.galrezo.reader.ui.activity.FeedBackActivity;
import com.galrezo.reader.ui.activity.LoginActivity;
import com.galrezo.reader.ui.activity.MyCouponsActivity;
import com.galrezo.reader.ui.activity.MyTicketActivity;
import com.galrezo.reader.ui.activity.PaymentActivity;
import com.galrezo.reader.ui.activity.PersonAccountActivity;
import com.galrezo.reader.ui.activity.PersonInfoActivity;
import com.galrezo.reader.ui.activity.RechargeDialogActivity;
import com.galrezo.reader.ui.activity.RedeemCodeActivity;
import com.galrezo.reader.ui.activity.SetLikeActivity;
import com.galrezo.reader.ui.activity.SettingActivity;
import com.galrezo.reader.ui.activity.WebH5Activity;
import com.galrezo.reader.ui.view.NoPayReturnView;
import com.galrezo.server.PayEndpoints;
import com.galrezo.server.ServerState;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends ServerTestBase {
    /**
     * Holds every controller built by start(), in start order, so closeScreens can destroy each
     * one after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Messages of every MessageEvent posted on the default bus while the test runs.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set only by meTab(); started(), startedForResult() and back() dereference it, so a test must
     * open the me tab before using them.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void listen() {
        // Registration is what routes MessageEvent posts to onEvent; it must precede any screen
        // that posts one.
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() {
        // Unregistering keeps the process-wide default bus from delivering later tests' events to
        // this finished instance.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Keeps only the message text, which is what the assertions compare against Constant
        // values.
        events.add(event.getMessage());
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent before settle runs them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /**
     * Starts the app's main screen on the me tab, as a tap on the tab does.
     */
    private View meTab() {
        main = start(MainActivity.class, new Intent());
        // Index 3 of the main pager is the me tab; settle then lets the tab's load finish.
        main.get().setCurrentItem(3);
        settle();
        return PersonCenterFragment.newInstance().getView();
    }

    /**
     * Comes back to the main screen from another, as when that one finishes.
     */
    private void back() {
        // Pausing and resuming the main activity reruns whatever it and its tab do on resume,
        // which is how the tab picks up a sign-in or a new name made on another page.
        main.pause().resume();
        settle();
    }

    private static void settle() {
        // Runs every main-looper task due within one virtual second, including delayed posts,
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * Sets the text directly with no key events, so only what reads the field on a later click
     * sees it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Intent started(Class<?> type) {
        return started(main.get(), type);
    }

    private ShadowActivity.IntentForResult startedForResult(Class<?> type) {
        // Takes the next request recorded on the main activity, so calls must come in the order
        // the pages were started.
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    @Test
    public void signedOutAnEntryAsksToSignInAndSigningInShowsTheProfile() {
        ServerState.Account account = server.state.accounts.get("10001");
        // 250.6 is shown below as "250": the fraction is dropped, not rounded up.
        account.vipMoney = 250.6;
        account.extcredits2 = 40;
        account.orderType = "1";
        account.vipExpiredTime = "2099-12-31 00:00:00";
        View me = meTab();
        assertEquals("未登录", text(me, R.id.user_name_tv));
        assertEquals("--", text(me, R.id.zaldavia_money_tv));
        assertEquals("--", text(me, R.id.read_money_tv));
        assertEquals("未设置", text(me, R.id.tv_read_setting));
        assertEquals(View.GONE, me.findViewById(R.id.vip_image).getVisibility());

        click(me, R.id.account_money_rl);
        // The login page is built from the exact intent the tab sent, so its extras reach it as in
        // the app.
        LoginActivity login = open(LoginActivity.class, started(LoginActivity.class));
        type(login, R.id.login_phone_et, "13800000001");
        type(login, R.id.login_password_et, "reader123");
        click(login.getWindow().getDecorView(), R.id.login_btn);
        assertTrue(login.isFinishing());
        back();
        // NEED_LOGIN is a shared static flag; the sign-in must clear it, and sign-out sets it
        // again.
        assertFalse(Constant.NEED_LOGIN);
        assertEquals("书友小林", text(me, R.id.user_name_tv));
        assertEquals("250", text(me, R.id.zaldavia_money_tv));
        assertEquals("40", text(me, R.id.read_money_tv));
        assertEquals("2099-12-31 00:00:00到期", text(me, R.id.vip_date_tv));
        assertEquals(View.VISIBLE, me.findViewById(R.id.vip_image).getVisibility());
    }

    @Test
    public void eachEntryOpensItsPage() {
        signIn("10001");
        SharedPreferencesUtil.getInstance().putString("preference", "female");
        View me = meTab();
        // The stored value "female" is shown as its label, and the same value is passed on to
        // SetLikeActivity below.
        assertEquals("女生", text(me, R.id.tv_read_setting));
        click(me, R.id.account_money_rl);
        started(PersonAccountActivity.class);
        // Both the balance row and the coin entry open the same account page.
        click(me, R.id.ll_coin);
        started(PersonAccountActivity.class);
        click(me, R.id.rl_yh_ticket);
        // The default true makes this fail unless the extra is really present and false.
        assertFalse(started(MyCouponsActivity.class).getBooleanExtra("fromPay", true));
        click(me, R.id.ll_ticket);
        started(MyTicketActivity.class);
        click(me, R.id.feedback_rl);
        started(FeedBackActivity.class);
        click(me, R.id.account_read_setting);
        Intent like = started(SetLikeActivity.class);
        assertFalse(like.getBooleanExtra("isSplash", true));
        assertEquals("female", like.getStringExtra("preference"));
        click(me, R.id.help_center_rl);
        Intent help = started(WebH5Activity.class);
        assertEquals("http://client.app.example/h5/help.html", help.getStringExtra("url"));
        assertEquals("帮助中心", help.getStringExtra("navTitle"));
        click(me, R.id.set_rl);
        // The support library packs the fragment's index into the high 16 bits of the request
        // code, so only the low 16 bits hold the tab's own code, 39.
        assertEquals(39, startedForResult(SettingActivity.class).requestCode & 0xffff);
    }

    @Test
    public void signingOutInSettingsClearsTheUserAndTheMeTabShowsSignedOut() {
        signIn("10001");
        View me = meTab();
        assertEquals("书友小林", text(me, R.id.user_name_tv));
        click(me, R.id.set_rl);
        // Opening settings from the recorded intent makes it the page the tab started for a
        // result.
        SettingActivity settings = open(SettingActivity.class, startedForResult(SettingActivity.class).intent);
        click(settings.getWindow().getDecorView(), R.id.exit_login_tv);
        assertTrue(settings.isFinishing());
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Sign-out empties the stored uid, token and nick name and sets the static NEED_LOGIN
        // flag, so every later check sees a signed-out user.
        assertFalse(prefs.getBoolean(Constant.IS_LOGIN));
        assertEquals("", prefs.getString("uid"));
        assertEquals("", prefs.getString("token"));
        assertEquals("", prefs.getString("nickName"));
        assertTrue(Constant.NEED_LOGIN);
        assertTrue(events.contains(Constant.REFRESH_LOGIN_OUT));
        back();
        assertEquals("未登录", text(me, R.id.user_name_tv));
        assertEquals("--", text(me, R.id.zaldavia_money_tv));
        // Signed out, the settings entry opens the login page instead of settings.
        click(me, R.id.set_rl);
        started(LoginActivity.class);
    }

    @Test
    public void pushIsOnAtFirstAndATapTurnsItOverOnTheServer() {
        signIn("10001");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        CheckBox push = settings.findViewById(R.id.push_cb);
        assertTrue(push.isChecked());
        click(settings.getWindow().getDecorView(), R.id.push_ll);
        assertFalse(push.isChecked());
        // A second, freshly built settings page also shows push off, so the state outlives the
        // first page's checkbox.
        assertFalse(((CheckBox) open(SettingActivity.class, new Intent()).findViewById(R.id.push_cb)).isChecked());
        click(settings.getWindow().getDecorView(), R.id.push_ll);
        assertTrue(push.isChecked());
    }

    @Test
    public void aNewNickNameAndGenderAreSavedOnTheServerAndTheNameShownOnTheMeTab() {
        ServerState.Account account = signIn("10001");
        View me = meTab();
        click(me, R.id.avatar_iv);
        PersonInfoActivity info = open(PersonInfoActivity.class, started(PersonInfoActivity.class));
        assertEquals("书友小林", text(info.getWindow().getDecorView(), R.id.nick_name_et));
        assertEquals("13800000001", text(info.getWindow().getDecorView(), R.id.phone_tv));
        type(info, R.id.nick_name_et, "月下读书人");
        click(info.getWindow().getDecorView(), R.id.female_rb);
        click(info.getWindow().getDecorView(), R.id.save_tv);
        assertTrue(info.isFinishing());
        assertEquals("月下读书人", account.nickName);
        assertFalse(account.gender);
        // The default true makes this prove that false was written, as the female choice maps to
        // gender false.
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("Gender", true));
        back();
        assertEquals("月下读书人", text(me, R.id.user_name_tv));
    }

    @Test
    public void aBlankNickNameIsRefused() {
        ServerState.Account account = signIn("10001");
        PersonInfoActivity info = open(PersonInfoActivity.class, new Intent());
        // Whitespace only counts as blank, and the name on the account stays unchanged.
        type(info, R.id.nick_name_et, "  ");
        click(info.getWindow().getDecorView(), R.id.save_tv);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        assertEquals("书友小林", account.nickName);
    }

    @Test
    public void aGoodCodeAfterARechargeIsAcceptedOnceAndGrantsTickets() {
        ServerState.Account account = signIn("10001");
        View me = meTab();
        click(me, R.id.btnRecharge);
        ShadowActivity.IntentForResult recharge = startedForResult(PaymentActivity.class);
        // Handing RESULT_OK back to the main activity, as a finished payment would, makes it open
        // the redeem page.
        shadowOf(main.get()).receiveResult(recharge.intent, Activity.RESULT_OK, null);
        RedeemCodeActivity redeem = open(RedeemCodeActivity.class, started(RedeemCodeActivity.class));
        type(redeem, R.id.code_et, "READ100");
        click(redeem.getWindow().getDecorView(), R.id.redeem_tv);
        assertEquals("兑换成功，获得100书券", ShadowToast.getTextOfLatestToast());
        List<PayEndpoints.Ticket> tickets = server.pay.user("10001").tickets;
        // The newest ticket is the last in the list, and its amount matches the code's 100.
        assertEquals(100, tickets.get(tickets.size() - 1).amount);
        click(redeem.getWindow().getDecorView(), R.id.redeem_tv);
        assertEquals("兑换码已被使用", ShadowToast.getTextOfLatestToast());
        // One list entry per accepted use; the refused second use adds nothing, leaving 6.
        assertEquals(6, server.pay.user("10001").tickets.size());
        // Redeeming grants tickets only and leaves the VIP money at zero.
        assertEquals(0.0, account.vipMoney, 0);
        back();
        // After back() the tab's ticket balance, 450, includes the 100 just granted, and the
        // ticket page shows the same total.
        assertEquals("450", text(me, R.id.read_money_tv));
        click(me, R.id.ll_ticket);
        assertEquals("450", text(open(MyTicketActivity.class, started(MyTicketActivity.class)).getWindow().getDecorView(), R.id.tv_tickets));
    }

    @Test
    public void anEmptyCodeIsRefused() {
        signIn("10002");
        RedeemCodeActivity redeem = open(RedeemCodeActivity.class, new Intent());
        click(redeem.getWindow().getDecorView(), R.id.redeem_tv);
        // With no text typed the field is empty, and the click is refused before anything is sent.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToItAndAWrongCodeIsRefused() {
        ServerState.Account account = signIn("10001");
        BindAccountActivity bind = open(BindAccountActivity.class, new Intent());
        View root = bind.getWindow().getDecorView();
        type(bind, R.id.phone_et, "13900000009");
        click(root, R.id.get_code_tv);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String code = server.profile.verifyCodes.get("13900000009");
        // Picks a code sure to differ from the one sent: "111111" if the real one is "000000",
        // otherwise "000000".
        type(bind, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        click(root, R.id.bind_tv);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // A refused code leaves the account's phone as it was and the page open.
        assertEquals("13800000001", account.phone);
        type(bind, R.id.code_et, code);
        click(root, R.id.bind_tv);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000009", account.phone);
        // A bound number is written both on the server and to the stored "phone" preference.
        assertEquals("13900000009", SharedPreferencesUtil.getInstance().getString("phone"));
    }

    @Test
    public void aRechargeCancelledOnTheGatewayShowsTheNoPayDialogOverTheMeTab() {
        signIn("10001");
        View me = meTab();
        click(me, R.id.btnRecharge);
        PaymentActivity payment = open(PaymentActivity.class, startedForResult(PaymentActivity.class).intent);
        click(payment.getWindow().getDecorView(), R.id.activity_payment_pay_btn);
        // The gateway page is whatever the payment page started next, built from that intent.
        RechargeDialogActivity gateway = open(RechargeDialogActivity.class, shadowOf(payment).getNextStartedActivity());
        WebView web = gateway.findViewById(R.id.webview);
        ((RechargeDialogActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).back("{}");
        settle();
        assertTrue(gateway.isFinishing());
        // The no-pay dialog is found through its confirm button, whose grandparent must be a
        // NoPayReturnView attached to the main activity.
        assertTrue(main.get().findViewById(R.id.tv_confirm).getParent().getParent() instanceof NoPayReturnView);
    }
}
