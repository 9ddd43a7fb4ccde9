/*
 * Robolectric tests of WebH5Activity, a WebView screen that works with the test server from
 * ServerTestBase. The tests reach the object the activity registers with the page as "android" and
 * call its open, back and success methods directly with JSON strings, just as the page would. They
 * check the URL and cookies built for the signed-in user, the pay flow that asks for login first,
 * routing of open paths to other screens, handling of links to other hosts, the special-offer
 * dialog and the rewarded-video permission request. EventBus messages are gathered in a list by
 * this test's own subscription, which is registered before each test and removed after it.
 */
package com.galrezo.reader.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.server.ServerState;
import com.yanzhenjie.permission.PermissionActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebH5ActivityTest extends ServerTestBase {
    /**
     * A page on the app's H5 host; links on this host stay in the WebView, while other hosts go to
     * the browser.
     */
    private static final String PAGE = "http://h5.readerapp.example/act/page";
    /**
     * Filled in posting order by onEvent; the success test compares the exact sequence.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        // Registration has to happen before the activity is built so that nothing it posts is
        // missed; the After method removes it so later tests no longer feed this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    private WebH5Activity open(Intent intent) {
        return Robolectric.buildActivity(WebH5Activity.class, intent).setup().get();
    }

    private WebH5Activity openPage() {
        return open(new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class).putExtra("url", PAGE));
    }

    private static WebView web(WebH5Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /**
     * The object the activity hands the page as "android".
     */
    private static WebH5Activity.JavaScriptInterface bridge(WebH5Activity activity) {
        // The shadow returns the object the activity added under the name "android", which is cast
        // to the activity's bridge type.
        return (WebH5Activity.JavaScriptInterface) shadowOf(web(activity)).getJavascriptInterface("android");
    }

    @Test
    public void urlSignedInCarriesTheUsersParametersAndCookies() {
        // signIn comes from the base class; the token it stores is read back on the next line to
        // check the URL and the cookies.
        signIn("10001");
        String token = SharedPreferencesUtil.getInstance().getString("token");
        WebH5Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class)
                .putExtra("url", PAGE).putExtra("showNavigationBar", true).putExtra("navTitle", "活动"));

        String loaded = shadowOf(web(activity)).getLastLoadedUrl();
        // The URL starts with the page address followed by uid and then username; the username's
        // value is not checked.
        assertTrue(loaded, loaded.startsWith(PAGE + "?uid=10001&username="));
        // client_ver sits in the middle of the query, and app_scheme followed by token must come
        // last.
        assertTrue(loaded, loaded.contains("&client_ver=ANDROID_1_0_0&") && loaded.endsWith("&app_scheme=readerapp&token=" + token));
        // Cookies are looked up for the URL that was actually loaded, so every cookie below must
        // apply to it.
        String cookies = CookieManager.getInstance().getCookie(loaded);
        for (String cookie : new String[]{"uid=10001", "token=" + token, "platform=Android", "channel_id=official", "app_version=1.0.0"}) {
            assertTrue(cookies, cookies.contains(cookie));
        }
        // showNavigationBar makes the title bar visible, and navTitle supplies its text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_layout).getVisibility());
        assertEquals("活动", ((com.zaldavia.dev.libs.views.TitleLayout) activity.findViewById(R.id.title_layout)).getTitleTv().getText().toString());
    }

    @Test
    public void paySignedOutAsksForLoginFirstThenLoadsThePayPage() {
        // With the "pay" action, no url and nobody signed in, the activity starts LoginActivity
        // for a result instead of loading anything.
        WebH5Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebH5Activity.class).setAction("pay"));
        assertNull(shadowOf(web(activity)).getLastLoadedUrl());
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        signIn("10001");
        // Delivering RESULT_OK after signing in makes the activity load the pay page with the new
        // uid.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(shadowOf(web(activity)).getLastLoadedUrl().startsWith("https://pay.readerapp.example/pay/app/default_4_1_0.aspx?uid=10001&"));
        // The pay page's WebView is set never to allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(activity).getSettings().getMixedContentMode());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void openPathsStartTheirScreens() {
        // A running MainActivity is needed so that the "/index" path can switch its tab; it is
        // destroyed at the end.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        WebH5Activity activity = openPage();
        // Each JSON path picks a screen: "/book/detail" reads bookId, while "/read/book" reads bid
        // and cid.
        bridge(activity).open("{\"path\":\"/book/detail\",\"bookId\":\"1001\"}");
        assertEquals("1001", started(activity, BookDetailActivity.class).getStringExtra("BookId"));

        bridge(activity).open("{\"path\":\"/read/book\",\"bid\":\"1002\",\"cid\":\"100201\"}");
        Intent read = started(activity, ReadActivity.class);
        assertEquals("1002", read.getStringExtra("BookId"));
        assertEquals("100201", read.getStringExtra("BookCid"));

        bridge(activity).open("{\"path\":\"/index\"}");
        // The tab checks follow idle(), after MainActivity has been brought back.
        idle();
        // "/index" brings MainActivity back with exactly FLAG_ACTIVITY_CLEAR_TOP and leaves it on
        // tab index 1.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(activity, MainActivity.class).getFlags());
        assertEquals(1, main.getCurrentIndex());
        host.destroy();
    }

    @Test
    public void backCancelsAndSuccessPostsTheRefreshesAndFinishesOk() {
        WebH5Activity activity = openPage();
        // back() finishes the activity with RESULT_CANCELED.
        bridge(activity).back();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = openPage();
        // success() posts three refresh messages in a fixed order and then finishes with
        // RESULT_OK.
        bridge(activity).success("{\"orderNumber\":\"A1\",\"payAmount\":\"6\",\"uid\":\"10001\",\"pType\":\"wx\"}");
        assertEquals(java.util.Arrays.asList("RefreshSubscribe", "BookDetail", "RefreshRechargeVip"), events);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * The page calls the bridge on its own thread: an open page reloads on the main thread, and a
     * decimal amount still ends in success.
     */
    @Test
    public void successFromTheBridgeThreadReloadsOpenPagesOnTheMainThread() throws InterruptedException {
        WebH5Activity open = openPage();
        // Loading about:blank into the first page makes its later reload visible as a change of
        // URL.
        web(open).loadUrl("about:blank");
        WebH5Activity activity = openPage();
        // A plain thread stands in for the WebView's bridge thread; the amount "12.5" checks that
        // a decimal is accepted.
        Thread bridgeThread = new Thread(() -> bridge(activity).success("{\"orderNumber\":\"A2\",\"payAmount\":\"12.5\",\"uid\":\"10001\",\"pType\":\"wx\"}"));
        bridgeThread.start();
        bridgeThread.join();
        // Straight after join the first page has not reloaded, because the reload is posted to the
        // main looper rather than run on the bridge thread.
        assertEquals("about:blank", shadowOf(web(open)).getLastLoadedUrl());
        idle();
        // Once the main looper has run, the first page has loaded PAGE again.
        assertEquals(PAGE, shadowOf(web(open)).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aLinkOnAnotherHostOpensInTheBrowserWithoutTheUsersParameters() {
        signIn("10001");
        WebH5Activity activity = openPage();
        WebView web = web(activity);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // For another host, shouldOverrideUrlLoading returns true, leaves the WebView on its
        // current URL and starts an ACTION_VIEW intent carrying the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/x"));
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/x", browser.getDataString());
        // A link on the H5 host is loaded in the same WebView; its return value is not checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.readerapp.example/act/next");
        assertEquals("http://h5.readerapp.example/act/next", shadowOf(web).getLastLoadedUrl());

        // The "/webview" path uses the same host rule: another host opens in the browser, the H5
        // host opens a new WebH5Activity with the link as its url extra.
        bridge(activity).open("{\"path\":\"/webview\",\"URLString\":\"https://other.example/y\"}");
        assertEquals("https://other.example/y", shadowOf(activity).getNextStartedActivity().getDataString());
        bridge(activity).open("{\"path\":\"/webview\",\"URLString\":\"http://h5.readerapp.example/act/more\"}");
        assertEquals("http://h5.readerapp.example/act/more", started(activity, WebH5Activity.class).getStringExtra("url"));
    }

    /**
     * Opens the special-offer dialog for book 1003 at the given price, checks the price it shows
     * and returns its action button, whose label depends on the user's balance and sign-in.
     */
    private TextView offer(WebH5Activity activity, int price) {
        bridge(activity).open("{\"path\":\"/specialOffer/buy\",\"bid\":1003,\"specialPrice\":" + price + "}");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(price), ((TextView) dialog.findViewById(R.id.text_price)).getText().toString());
        return dialog.findViewById(R.id.text_btn);
    }

    @Test
    public void specialOfferWithEnoughCoinsIsBought() {
        ServerState.Account account = signIn("10002");
        // A balance of 100 covers a price of 30, so the button offers to buy.
        account.vipMoney = 100;
        WebH5Activity activity = openPage();
        TextView button = offer(activity, 30);
        assertEquals(activity.getString(R.string.text_book_subscribe_btn), button.getText().toString());

        button.performClick();
        idle();
        // After the purchase 100 - 30 leaves 70 on the server account, and a BookDetail message
        // has been posted.
        assertEquals(70.0, account.vipMoney, 0.001);
        assertTrue(events.contains("BookDetail"));
    }

    @Test
    public void specialOfferShortOfCoinsLeadsToRechargeAndAnExpiredSignInToLogin() {
        signIn("10001");
        WebH5Activity activity = openPage();
        TextView button = offer(activity, 30);
        // This account cannot cover 30, so the button offers to recharge instead.
        assertEquals(activity.getString(R.string.text_subscribe_book_recharge), button.getText().toString());
        button.performClick();
        // Recharging starts a screen for a result with the "pay" action, and the balance stays at
        // 0.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("pay", pay.getAction());
        assertEquals(0.0, server.state.accounts.get("10001").vipMoney, 0.001);

        // An expired token makes the next offer's button ask for login, and pressing it starts
        // LoginActivity for a result.
        SharedPreferencesUtil.getInstance().putString("token", "expired");
        activity = openPage();
        button = offer(activity, 30);
        assertEquals(activity.getString(R.string.text_subscribe_login), button.getText().toString());
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void rewardedVideoAsksForLocationThenReportsNoAd() {
        WebH5Activity activity = openPage();
        // The "startVideo" path has no leading slash, unlike the other paths.
        bridge(activity).open("{\"path\":\"startVideo\"}");
        // The permission request appears after 100 ms of main-looper time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent request = started(activity, PermissionActivity.class);

        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        Robolectric.buildActivity(PermissionActivity.class, request).setup().get()
                .onRequestPermissionsResult(100, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After both location permissions are granted and the looper has run, the page is told
        // through a javascript: URL that the video failed.
        idle();
        assertEquals("javascript:page.videoFail()", shadowOf(web(activity)).getLastLoadedUrl());
    }
}
