/*
 * Drives SignActivity against the server's sign fixture, with the fixture's date set by open()
 * before each screen is built so the week grid and rewards are fixed. Tests sign in through
 * ServerTestBase, open the page, tap days or buttons, then check the views, including the
 * DialogPlus overlay found by dialog(), together with the server's account and sign records. One
 * test registers this instance on EventBus so onEvent can collect posted messages into events.
 * closeScreens destroys every opened controller and unregisters the test if it registered.
 */
package com.galrezo.reader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.server.ServerState;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignActivityTest extends ServerTestBase {
    /**
     * A Thursday: day 4 of its week, 20 coins; Sunday is day 7.
     */
    private static final LocalDate THURSDAY = LocalDate.of(2025, 1, 16);
    /**
     * Controllers of any activity type opened in a test, destroyed afterwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Messages received by onEvent while this test instance is registered on EventBus.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.destroy();
        // Only one test registers, so unregistering depends on that check.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    private SignActivity open(LocalDate today) {
        // The date must be set before the activity is built, because the page requests its week on
        // creation.
        server.sign.date = today;
        ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    private static void settle() {
        // One second of looper time, with no real-time wait.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * The DialogPlus last shown: its view is the last one added to the content.
     */
    private static View dialog(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Depends on DialogPlus adding its view after everything else in the content view.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static void clickDay(SignActivity activity, int day) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Days are 1-based and adapter positions 0-based, so day 4 (Thursday) is position 3.
        grid.findViewHolderForAdapterPosition(day - 1).itemView.performClick();
        settle();
    }

    @Test
    public void signedOutOpensLoginAndACancelFinishes() {
        SignActivity activity = open(THURSDAY);
        // Signed out, the page asks for login with request code 19 and keeps its container hidden.
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(19, login.requestCode);
        assertEquals(View.GONE, activity.findViewById(R.id.view_container).getVisibility());

        opened.get(0).pause().stop();
        // The result is delivered between stop and restart, as Android does; a cancel finishes the
        // page without asking for login again.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        opened.get(0).restart().resume();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signTodayMarksTheDayAndShowsTheRewardAndAReopenedPageCannotSignAgain() {
        ServerState.Account account = signIn("10001");
        SignActivity activity = open(THURSDAY);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_container).getVisibility());
        assertEquals("0", text(activity, R.id.text_singed));
        assertEquals(activity.getString(R.string.text_sign_today), text(((RecyclerView) activity.findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(3).itemView, R.id.text_day));

        activity.findViewById(R.id.btn_sign_bg).performClick();
        settle();
        assertEquals(activity.getString(R.string.text_sign_reward_coin, 20), text(dialog(activity), R.id.text_reward));
        assertEquals("1", text(activity, R.id.text_singed));
        assertEquals("+20\n" + activity.getString(R.string.text_give_money), text(activity, R.id.text_sign));
        assertFalse(activity.findViewById(R.id.btn_sign_bg).isEnabled());
        // The account starts at 350 and gains Thursday's 20.
        assertEquals(350 + 20, account.extcredits2);

        // A second page opened the same day finds the day signed and disables the button.
        assertFalse(open(THURSDAY).findViewById(R.id.btn_sign_bg).isEnabled());
    }

    @Test
    public void reSignWithACardUsesOneCardAndGivesTheDaysTickets() {
        ServerState.Account account = signIn("10001");
        server.sign.user("10001").cards = 2;
        SignActivity activity = open(THURSDAY);
        assertEquals(activity.getString(R.string.text_resign_count, "2"), text(activity, R.id.text_resign_count));

        // Day 3 is Wednesday, worth 15; re-signing it uses one card and marks Thursday minus one
        // day on the server.
        clickDay(activity, 3);
        assertEquals(activity.getString(R.string.text_sign_reward_coin, 15), text(dialog(activity), R.id.text_reward));
        assertEquals(350 + 15, account.extcredits2);
        assertEquals(1, server.sign.user("10001").cards);
        assertEquals(Boolean.TRUE, server.sign.user("10001").days.get(THURSDAY.minusDays(1)));
        assertEquals(activity.getString(R.string.text_resign_count, "1"), text(activity, R.id.text_resign_count));
        assertEquals("1", text(activity, R.id.text_singed));
    }

    @Test
    public void theDaySevenGiftOpensItsListWhenAllSevenDaysAreSigned() {
        ServerState.Account account = signIn("10001");
        LocalDate sunday = THURSDAY.plusDays(3);
        // Enters the six days before Sunday in the user's week, leaving Sunday as the last day to
        // sign.
        for (int d = 1; d < 7; d++) server.sign.user("10001").days.put(sunday.minusDays(d), false);
        EventBus.getDefault().register(this);
        SignActivity activity = open(sunday);
        View box = activity.findViewById(R.id.sign_gift_item);
        assertEquals(View.GONE, box.getVisibility());

        activity.findViewById(R.id.btn_sign_bg).performClick();
        settle();
        assertEquals(View.VISIBLE, box.getVisibility());
        // The reward dialog is closed before opening the gift box, so dialog() then finds the gift
        // list.
        dialog(activity).findViewById(R.id.btn_close).performClick();
        settle();
        box.performClick();
        settle();
        assertEquals(View.GONE, box.getVisibility());
        RecyclerView gifts = dialog(activity).findViewById(R.id.recycler_view);
        assertEquals(3, gifts.getAdapter().getItemCount());
        assertEquals("100书券", text(gifts.findViewHolderForAdapterPosition(0).itemView, R.id.text_day));
        assertTrue(events.contains("BookShelf"));
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("Show_Vip_Expire_Dialog", false));
        // The account gains 50 for Sunday and 100 from the gift pack, and its order type becomes
        // "1".
        assertEquals(350 + 50 + 100, account.extcredits2);
        assertEquals("1", account.orderType);
    }

    @Test
    public void reSignWithCoinsWhenShortLeadsToRechargeAndPaysOnceCoinsCame() {
        ServerState.Account account = signIn("10002");
        SignActivity activity = open(THURSDAY);
        // Monday is not signed, and re-signing it costs 100 coins that this account lacks.
        clickDay(activity, 1);
        View resign = dialog(activity);
        assertEquals(activity.getString(R.string.text_resign_coin, "100"), text(resign, R.id.btn_resign));
        resign.findViewById(R.id.btn_resign).performClick();
        assertEquals(activity.getString(R.string.text_sign_recharge), ShadowToast.getTextOfLatestToast());
        // The shortfall shows a recharge toast and starts a "pay" screen with request code 48.
        IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("pay", pay.intent.getAction());
        assertEquals(48, pay.requestCode);

        account.vipMoney = 150;
        // With 150 coins the refresh event lets the page see the new balance, so the retry leaves
        // 50 and marks Monday on the server.
        EventBus.getDefault().post(new MessageEvent("RefreshRechargeVip"));
        settle();
        clickDay(activity, 1);
        dialog(activity).findViewById(R.id.btn_resign).performClick();
        settle();
        assertEquals(50.0, account.vipMoney, 0.001);
        assertEquals(10, account.extcredits2);
        assertEquals(Boolean.TRUE, server.sign.user("10002").days.get(THURSDAY.minusDays(3)));
    }

    @Test
    public void bannerVipAndWheelOpenTheirPages() {
        signIn("10001");
        SignActivity activity = open(THURSDAY);
        activity.findViewById(R.id.banner).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1001", book.getStringExtra("BookId"));

        activity.findViewById(R.id.btn_vip).performClick();
        assertEquals("monthly", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btn_reward).performClick();
        Intent wheel = shadowOf(activity).getNextStartedActivity();
        // The wheel page is opened with its URL and a flag to show the navigation bar.
        assertEquals("https://promote.reader.example/prize/index", wheel.getStringExtra("url"));
        assertTrue(wheel.getBooleanExtra("showNavigationBar", false));
    }
}
