/*
 * Robolectric tests of the paying screens: recharge tiers, coupons, VIP packs, tickets, the
 * in-book consume dialog, store rating, feedback and the web payment gateway, checked against the
 * server state and the accounts from signIn. Screens are opened through open(), which records each
 * controller so closeScreens destroys them after the test. Time is moved on with wait(), which
 * runs the main looper for whole seconds so replies and delayed posts are handled. Most tests end
 * by reading the extras of the intent a screen started for RechargeDialogActivity, which checks
 * the amount, pay type and coupon id without loading a real page. Gateway results are triggered by
 * calling the JavaScript interface the gateway registers as "android".
 */
package com.galrezo.reader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.reader.bean.CouponsInfo;
import com.galrezo.reader.bean.MonthlyMuduleItem;
import com.galrezo.reader.bean.PayMuduleItem;
import com.galrezo.reader.bean.RechargeInfo;
import com.galrezo.reader.ui.fragment.UserConsumeDialogFragment;
import com.galrezo.reader.ui.view.NoPayReturnView;
import com.galrezo.reader.ui.view.PayGivePrizaView;
import com.galrezo.reader.ui.view.PayLetterView;
import com.galrezo.reader.ui.view.RechargeView;
import com.galrezo.reader.ui.view.StoreGradeView;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.galrezo.server.ServerState;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zaldavia.dev.libs.utils.ScreenUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayingTest extends ServerTestBase {
    /**
     * Every controller opened in the current test, in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // One second of looper time lets the screen's first requests answer before the advert
        // check runs.
        wait(1);
        // The store's advert pops up over MainActivity: close it first.
        View advert = controller.get().findViewById(R.id.advert_close);
        // Screens without the advert return null here, so the close click happens only when the
        // advert is present.
        if (advert != null) {
            advert.performClick();
            wait(1);
        }
        return controller.get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Lets the main looper run what falls due in the next seconds: answers, layouts, delays.
     */
    private static void wait(int seconds) {
        // idleFor runs every task that falls due within the span, including ones posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        wait(1);
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static RechargeDialogActivity.JavaScriptInterface bridge(RechargeDialogActivity gateway) {
        // Fetches the object the gateway added to its WebView under "android", so a test can call
        // success and back as the page would.
        return (RechargeDialogActivity.JavaScriptInterface) shadowOf(web(gateway)).getJavascriptInterface("android");
    }

    /**
     * The list of the pager's tab whose "type" argument is given.
     */
    private static RecyclerView tab(FragmentActivity activity, int type) {
        // Tabs are matched by their "type" argument and not by their position; a fragment without
        // a view is skipped, so a tab must have been shown (for example by setCurrentItem and
        // wait) before it is read.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("type") == type && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.list_rv);
            }
        }
        // Throwing here makes a missing tab fail at the call site instead of surfacing later as a
        // null.
        throw new AssertionError("no tab of type " + type);
    }

    private static void clickRow(RecyclerView list, int position) {
        // The row must already be laid out, because findViewHolderForAdapterPosition returns null
        // for rows that are not.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        wait(1);
    }

    @Test
    public void rechargeShowsTiersAndBalanceAndOpensTheGatewayWithThePick() {
        // The account is kept so its vipMoney can be checked afterwards.
        ServerState.Account account = signIn("10001");
        PaymentActivity payment = open(PaymentActivity.class, intent(PaymentActivity.class));
        GridView grid = payment.findViewById(R.id.activity_payment_amount_gridView);
        // Eight tiers are shown, with a coin balance of 0 and a ticket balance of 350.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("0", text(payment.getWindow().getDecorView(), R.id.payment_activity_account_coin));
        assertEquals("350", text(payment.getWindow().getDecorView(), R.id.payment_activity_account_read));

        // Picking position 7 with Alipay gives pay type 1107, a total of 18 and the monthly flag.
        grid.performItemClick(null, 7, 7);
        click(payment, R.id.activity_payment_alipay_pay);
        click(payment, R.id.activity_payment_pay_btn);
        Intent pay = started(payment, RechargeDialogActivity.class);
        assertEquals(1107, pay.getIntExtra("payType", 0));
        assertEquals(18, pay.getIntExtra("totalMoney", 0));
        assertTrue(pay.getBooleanExtra("monthly", false));

        RechargeDialogActivity gateway = open(RechargeDialogActivity.class, pay);
        String url = shadowOf(web(gateway)).getLastLoadedUrl();
        // The gateway URL carries the uid, the total, mid set to the pay type, and the monthly
        // action; with no coupon there is no dc_id, and the balance has not changed.
        assertTrue(url, url.startsWith("https://pay.reader.example/pay/app/gateway?uid=10001&username="));
        assertTrue(url, url.contains("&total=18&mid=1107&") && url.contains("&action=vip_month&isMonthly=1"));
        assertFalse(url, url.contains("dc_id"));
        assertEquals(0.0, account.vipMoney, 0);
    }

    @Test
    public void couponIsAutoPickedByItsMinimumAndAHandPickedOneLowersTheTotal() {
        signIn("10001");
        PaymentActivity payment = open(PaymentActivity.class, intent(PaymentActivity.class));
        View root = payment.getWindow().getDecorView();
        GridView grid = payment.findViewById(R.id.activity_payment_amount_gridView);
        // The default tier opens with a coupon already applied (25); tier 0 falls below every
        // minimum, so it shows the plain label and no coupon; tier 3 gets a coupon and comes to
        // 80.
        assertEquals("劵后25元，立即支付", text(root, R.id.activity_payment_pay_btn));
        grid.performItemClick(null, 0, 0);
        assertEquals("立即支付", text(root, R.id.activity_payment_pay_btn));
        assertEquals("暂无优惠券可用", text(root, R.id.activity_recharge_coupon_text));
        grid.performItemClick(null, 3, 3);
        assertEquals("劵后80元，立即支付", text(root, R.id.activity_payment_pay_btn));

        // The coupon list is requested with code 10086 and the current amount of 100. Picking the
        // first usable coupon finishes the list, and its result is handed back through
        // receiveResult, which brings the total to 95 (5 off).
        click(payment, R.id.activity_recharge_coupon_layout);
        ShadowActivity.IntentForResult request = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(10086, request.requestCode);
        assertEquals(100, request.intent.getIntExtra("payAmount", 0));
        MyCouponsActivity coupons = open(MyCouponsActivity.class, request.intent);
        clickRow(tab(coupons, 1), 0);
        assertTrue(coupons.isFinishing());
        shadowOf(payment).receiveResult(request.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("劵后95元，立即支付", text(root, R.id.activity_payment_pay_btn));

        click(payment, R.id.activity_payment_pay_btn);
        Intent pay = started(payment, RechargeDialogActivity.class);
        assertEquals(95, pay.getIntExtra("totalMoney", 0));
        // The picked coupon's id, 101, travels to the gateway with the reduced total.
        assertEquals(101, pay.getIntExtra("dcid", 0));
    }

    @Test
    public void gatewaySuccessShowsThePrizeDialogAndItsBackTheNoPayDialog() {
        ServerState.Account account = signIn("10001");
        PaymentActivity payment = open(PaymentActivity.class, intent(PaymentActivity.class));
        click(payment, R.id.activity_payment_pay_btn);
        Intent pay = started(payment, RechargeDialogActivity.class);
        RechargeDialogActivity gateway = open(RechargeDialogActivity.class, pay);
        // The page reports success with an order JSON; the gateway finishes with RESULT_OK and the
        // payment screen shows the prize view, found as the grandparent of its confirm button's
        // parent.
        bridge(gateway).success("{\"orderNumber\":\"A1\",\"payAmount\":\"25.5\",\"pType\":\"1102\",\"uid\":\"10001\"}");
        wait(1);
        assertTrue(gateway.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gateway).getResultCode());
        assertTrue(payment.findViewById(R.id.tv_confirm).getParent().getParent() instanceof PayGivePrizaView);
        assertEquals(0.0, account.vipMoney, 0);

        // A coupon screen is opened first so that the next gateway has a screen under it; back
        // from the page then shows the no-pay view on that coupon screen.
        MyCouponsActivity coupons = open(MyCouponsActivity.class, intent(MyCouponsActivity.class).putExtra("fromPay", false));
        gateway = open(RechargeDialogActivity.class, pay);
        bridge(gateway).back("{}");
        wait(1);
        assertTrue(gateway.isFinishing());
        assertTrue(coupons.findViewById(R.id.tv_confirm).getParent().getParent() instanceof NoPayReturnView);
    }

    @Test
    public void vipPacksPreselectTheRecommendedOneAndATopUpClearsIt() {
        signIn("10001");
        PaymentYearActivity activity = open(PaymentYearActivity.class, intent(PaymentYearActivity.class));
        RecyclerView packs = activity.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        RecyclerArrayAdapter<MonthlyMuduleItem> packItems = (RecyclerArrayAdapter<MonthlyMuduleItem>) packs.getAdapter();
        // The first pack arrives flagged as recommended, and paying straight away uses it for 128.
        assertTrue(packItems.getItem(0).isRecommend());
        click(activity, R.id.activity_payment_pay_btn);
        assertEquals(128, started(activity, RechargeDialogActivity.class).getIntExtra("totalMoney", 0));

        RecyclerView topUps = activity.findViewById(R.id.normal_recycler_view);
        // Picking the third top-up row clears the pack's flag and checks that row, so the payment
        // becomes 50 with action "recharge".
        clickRow(topUps, 2);
        assertFalse(packItems.getItem(0).isRecommend());
        @SuppressWarnings("unchecked")
        PayMuduleItem picked = ((RecyclerArrayAdapter<PayMuduleItem>) topUps.getAdapter()).getItem(2);
        assertTrue(picked.isChecked());
        click(activity, R.id.activity_payment_pay_btn);
        Intent pay = started(activity, RechargeDialogActivity.class);
        assertEquals(50, pay.getIntExtra("totalMoney", 0));
        assertEquals("recharge", pay.getStringExtra("action"));
    }

    @Test
    public void myCouponsListTheThreeStatesAndACouponOffersItsTopUp() {
        signIn("10001");
        MyCouponsActivity coupons = open(MyCouponsActivity.class, intent(MyCouponsActivity.class).putExtra("fromPay", false));
        ViewPager pager = coupons.findViewById(R.id.viewPager);
        // Tab types 1 and 3 hold 2 and 1 coupons; type 2 can only be read after the pager moves to
        // page 2, because tab() skips fragments without views.
        assertEquals(2, tab(coupons, 1).getAdapter().getItemCount());
        assertEquals(1, tab(coupons, 3).getAdapter().getItemCount());
        pager.setCurrentItem(2);
        wait(1);
        assertEquals(1, tab(coupons, 2).getAdapter().getItemCount());

        pager.setCurrentItem(0);
        wait(1);
        RecyclerView usable = tab(coupons, 1);
        // From the standalone coupon screen (fromPay false), tapping a row does not finish it; the
        // row's use button instead opens the letter view offering 5 off.
        clickRow(usable, 0);
        assertFalse(coupons.isFinishing());
        usable.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coupon_use).performClick();
        wait(1);
        View letter = coupons.findViewById(R.id.tv_sub);
        assertTrue(letter.getParent().getParent().getParent() instanceof PayLetterView);
        assertEquals("抵用券立减 ¥5", ((TextView) letter).getText().toString());
        // Paying from the letter view starts the gateway with 25 and coupon 101.
        coupons.findViewById(R.id.rl_pay).performClick();
        wait(1);
        Intent pay = started(coupons, RechargeDialogActivity.class);
        assertEquals(25, pay.getIntExtra("totalMoney", 0));
        assertEquals(101, pay.getIntExtra("dcid", 0));
    }

    @Test
    public void myTicketsShowTheTotalTheExpiringOnesAndTheTabs() {
        signIn("10001");
        MyTicketActivity tickets = open(MyTicketActivity.class, intent(MyTicketActivity.class));
        View root = tickets.getWindow().getDecorView();
        // 350 tickets in all, with 150 about to expire across 2 rows; that list starts at height
        // 0, and tapping its header sets it to 30dp per row, 60dp for 2.
        assertEquals("350", text(root, R.id.tv_tickets));
        assertEquals("150书券即将过期", text(root, R.id.tv_limit));
        RecyclerView expiring = tickets.findViewById(R.id.will_recycler_view);
        assertEquals(2, expiring.getAdapter().getItemCount());
        assertEquals(0, expiring.getLayoutParams().height);
        click(tickets, R.id.will_ll);
        assertEquals(ScreenUtils.dpToPxInt(30) * 2, expiring.getLayoutParams().height);

        // Tab 1 holds 3 tickets; tabs 2 and 3 hold one each once the pager has moved to page 2.
        assertEquals(3, tab(tickets, 1).getAdapter().getItemCount());
        ((ViewPager) tickets.findViewById(R.id.viewPager)).setCurrentItem(2);
        wait(1);
        assertEquals(1, tab(tickets, 2).getAdapter().getItemCount());
        assertEquals(1, tab(tickets, 3).getAdapter().getItemCount());
    }

    /**
     * Shows the consume dialog for book 1001 on the host; index 0 shows the props row and index 1
     * the recommend-ticket count, as these tests use them.
     */
    private UserConsumeDialogFragment consume(MainActivity host, int index) {
        UserConsumeDialogFragment fragment = new UserConsumeDialogFragment();
        Bundle args = new Bundle();
        args.putString("BookId", "1001");
        args.putInt("UserConsumeDialogIndex", index);
        fragment.setArguments(args);
        fragment.show(host.getSupportFragmentManager(), "");
        wait(1);
        return fragment;
    }

    @Test
    public void aRecommendTicketSpentOnABookGoesDownOnTheServerAndNoneLeftIsRefused() {
        signIn("10001");
        MainActivity host = open(MainActivity.class, intent(MainActivity.class));
        View dialog = consume(host, 1).getView();
        // Spending the single recommend ticket lowers the server's todayRecomm to 0 and updates
        // the label; a second try is refused with a toast and the count stays at 0.
        assertEquals("我的推荐票：1张", text(dialog, R.id.tv_consume_count));
        dialog.findViewById(R.id.tv_consume_btn).performClick();
        wait(1);
        assertEquals(0, server.pay.user("10001").todayRecomm);
        assertEquals("我的推荐票：0张", text(dialog, R.id.tv_consume_count));

        dialog.findViewById(R.id.tv_consume_btn).performClick();
        wait(1);
        assertEquals("推荐票不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.pay.user("10001").todayRecomm);
    }

    @Test
    public void ratingComplaintOpensFeedbackWhichRefusesEmptyTextAndSendsText() {
        signIn("10001");
        MainActivity host = open(MainActivity.class, intent(MainActivity.class));
        StoreGradeView grade = new StoreGradeView(host);
        // The view's own listener and setData(dialog) let its buttons dismiss the dialog.
        DialogPlus dialog = DialogPlus.newDialog(host).setContentHolder(new ViewHolder(grade))
                .setOnClickListener(grade.onClickListener).create();
        grade.setData(dialog);
        dialog.show();
        wait(1);
        // Cancel dismisses the dialog and starts FeedBackActivity, which is then opened from that
        // started intent.
        grade.findViewById(R.id.btn_cancel).performClick();
        wait(1);
        assertFalse(dialog.isShowing());

        FeedBackActivity feedback = open(FeedBackActivity.class, started(host, FeedBackActivity.class));
        // Empty text is refused with a toast; real text is then recorded once on the server and
        // the screen finishes.
        feedback.findViewById(R.id.feedback_send).performClick();
        wait(1);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("翻页太慢");
        feedback.findViewById(R.id.feedback_send).performClick();
        wait(1);
        assertEquals(Collections.singletonList("翻页太慢"), server.pay.feedbacks);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aCouponBroughtInPicksTheFirstAmountReachingItsMinimum() {
        signIn("10001");
        // A coupon passed in with a 100 minimum and 20 off selects the first tier that reaches
        // 100, giving 80 and dcid 102.
        CouponsInfo coupon = new Gson().fromJson("{\"dcid\":102,\"amount\":20,\"min_use_amount\":100}", CouponsInfo.class);
        PaymentActivity payment = open(PaymentActivity.class, intent(PaymentActivity.class).putExtra("couponsInfo", coupon));
        assertEquals("劵后80元，立即支付", text(payment.getWindow().getDecorView(), R.id.activity_payment_pay_btn));
        click(payment, R.id.activity_payment_pay_btn);
        Intent pay = started(payment, RechargeDialogActivity.class);
        assertEquals(80, pay.getIntExtra("totalMoney", 0));
        assertEquals(102, pay.getIntExtra("dcid", 0));
    }

    @Test
    public void aGiftShortOfCoinsOpensTheRechargePanelAndWithCoinsTakesThem() {
        ServerState.Account account = signIn("10001");
        MainActivity host = open(MainActivity.class, intent(MainActivity.class));
        UserConsumeDialogFragment fragment = consume(host, 0);
        LinearLayout props = fragment.getView().findViewById(R.id.props_ll);
        assertEquals(3, props.getChildCount());
        // With 0 coins, the first prop closes the dialog and opens the recharge panel with 7
        // tiers; the 30 tier shows a bonus of 3 and 300 tickets.
        props.getChildAt(0).performClick();
        wait(1);
        assertFalse(fragment.isAdded());
        GridView tiers = host.findViewById(R.id.gridViewRecharge);
        assertTrue(tiers.getParent().getParent().getParent() instanceof RechargeView);
        assertEquals(7, tiers.getAdapter().getCount());
        View thirty = tiers.getAdapter().getView(1, null, tiers);
        assertEquals("30元", text(thirty, R.id.tvRechargeMoney));
        assertEquals("送3元", text(thirty, R.id.tvSendMoney));
        assertEquals("赠300书券", text(thirty, R.id.tvZaldaviaMoney));
        ((RechargeView) tiers.getParent().getParent().getParent()).showMoneyList(new Gson().fromJson(
                "{\"moneys\":\"6,30,50,100,200,300,500,1000\",\"level\":100,\"receiveMoney\":[0,3,5,10,20,30,50]}", RechargeInfo.class));
        assertEquals("送0元", text(tiers.getAdapter().getView(7, null, tiers), R.id.tvSendMoney));

        // With 1000 coins the second prop takes 500, and the consume button then raises the
        // server's ticket count to 1.
        account.vipMoney = 1000;
        fragment = consume(host, 0);
        ((LinearLayout) fragment.getView().findViewById(R.id.props_ll)).getChildAt(1).performClick();
        wait(1);
        assertEquals(500.0, account.vipMoney, 0);
        fragment.getView().findViewById(R.id.tv_consume_btn).performClick();
        wait(1);
        assertEquals(1, server.pay.user("10001").ticketCount);
    }

    @Test
    public void praiseOpensTheStoreAndClaimsTheRewardOnce() {
        ServerState.Account account = signIn("10001");
        MainActivity host = open(MainActivity.class, intent(MainActivity.class));
        StoreGradeView grade = new StoreGradeView(host);
        wait(1);
        // The reward badge shows while the praise reward is still unclaimed.
        assertEquals(View.VISIBLE, grade.findViewById(R.id.give_coins).getVisibility());
        DialogPlus dialog = DialogPlus.newDialog(host).setContentHolder(new ViewHolder(grade))
                .setOnClickListener(grade.onClickListener).create();
        grade.setData(dialog);
        dialog.show();
        // Tapping sure opens the store page through a market URI; after 4 seconds the reward is
        // claimed, hasPraise is set and the dialog closes, and a new view then hides the badge.
        grade.findViewById(R.id.btn_sure).performClick();
        assertEquals("market://details?id=com.galrezo.reader", shadowOf(host).getNextStartedActivity().getDataString());
        wait(4);
        assertTrue(account.hasPraise);
        assertFalse(dialog.isShowing());
        StoreGradeView again = new StoreGradeView(host);
        wait(1);
        assertEquals(View.GONE, again.findViewById(R.id.give_coins).getVisibility());
    }

    @Test
    public void gatewayLoadsNothingSignedOutAndClosesWithoutAnAmount() {
        // While signed out, the gateway loads no URL and stays open; once signed in, a totalMoney
        // of 0 makes it finish at once.
        Intent pay = intent(RechargeDialogActivity.class).putExtra("payType", 1102).putExtra("totalMoney", 30);
        RechargeDialogActivity gateway = open(RechargeDialogActivity.class, pay);
        assertNull(shadowOf(web(gateway)).getLastLoadedUrl());
        assertFalse(gateway.isFinishing());
        signIn("10001");
        assertTrue(open(RechargeDialogActivity.class, pay.putExtra("totalMoney", 0)).isFinishing());
    }
}
