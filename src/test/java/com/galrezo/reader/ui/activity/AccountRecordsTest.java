/*
 * Tests the account screens against the stub server: balances, order and spending records, chapter
 * and auto-subscription records, and messages. Each test signs a user in, sets fields on that
 * user's server account, and opens real activities. open runs the full setup and then lets one
 * second of main-looper time pass, so the answers to the first requests reach the views. Each
 * chapter purchase goes through the same BookApi call the reader makes, so the record screens see
 * what a real purchase leaves on the server. closeScreens destroys every opened screen after each
 * test.
 */
package com.galrezo.reader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.reader.api.BookApi;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.fragment.PushMessageFragment;
import com.galrezo.reader.ui.fragment.SpecialSubRecordFragment;
import com.galrezo.reader.ui.fragment.SystemMessageFragment;
import com.galrezo.reader.ui.fragment.WeekRecordFragment;
import com.galrezo.server.ServerState;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountRecordsTest extends ServerTestBase {
    /**
     * Holds the controller of each screen opened in the current test, so closeScreens can destroy
     * them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Destroying each controller ends its screen's lifecycle, so no screen from one test
            // stays alive into the next.
            controller.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the screen has sent its first requests
        // before settle runs.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    private static void settle() {
        // idleFor moves the looper clock forward one second and runs everything due, including
        // delayed posts that a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static View row(RecyclerView list, int position) {
        // Only rows already bound to a view holder are found; a position that has not been laid
        // out gives null, and reading itemView then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(View root) {
        // This counts the adapter's items, not the rows drawn, for the first view under root with
        // the id swipe_target.
        return ((RecyclerView) root.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    private static View page(Activity activity, Class<? extends Fragment> type) {
        // The match is on the exact class, so a subclass of the wanted fragment is not found, and
        // the fragment's view is null if it was never created.
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) return fragment.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Buys a chapter through the call the reader makes.
     */
    private void buy(String bid, String cid, boolean auto) {
        // Starts from the map AbsHashParams.getMap returns, then adds the book, the chapter and
        // the auto-buy flag, which is sent as the text true or false.
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bid);
        params.put("cids", cid);
        params.put("isAuto", String.valueOf(auto));
        // toBlocking().first() waits on this thread for the call's first result, so the purchase
        // is on the server before the screen under test opens.
        assertTrue(BookApi.getInstance().buyChapter(params).toBlocking().first().isSuccess());
    }

    @Test
    public void myAccountShowsTheServersBalancesAndSignedOutAsksToSignIn() {
        // With no user signed in, the account screen starts LoginActivity for result with request
        // code 19, and a cancelled result finishes it.
        PersonAccountActivity signedOut = open(PersonAccountActivity.class, new Intent());
        ShadowActivity.IntentForResult login = shadowOf(signedOut).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(19, login.requestCode);
        shadowOf(signedOut).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(signedOut.isFinishing());

        // The balances set on the returned server account after signIn are the ones the opened
        // screen must show.
        ServerState.Account account = signIn("10001");
        account.vipMoney = 250;
        account.extcredits2 = 40;
        PersonAccountActivity activity = open(PersonAccountActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        assertEquals("250", text(root, R.id.zaldavia_money_tv));
        assertEquals("40", text(root, R.id.read_money_tv));
        // This test sets neither the points nor the ticket counts, so they come from what the
        // server already holds for user 10001.
        assertEquals("120", text(root, R.id.integral_money_tv));
        assertEquals("2张", text(root, R.id.month_ticket_tv));
        assertEquals("1张", text(root, R.id.recommend_ticket_tv));
        assertEquals("1张", text(root, R.id.score_ticket_tv));

        activity.findViewById(R.id.pay_record_rl).performClick();
        // The pay-record screen receives vipMoney as the string 250.0, even though the account
        // page shows 250.
        assertEquals("250.0", started(activity, PayRecordActivity.class).getStringExtra("vipMoney"));
        activity.findViewById(R.id.sub_record_rl).performClick();
        // Request code 50 opens the subscription records. When it returns RESULT_OK the account
        // screen loads again, so after settle it shows the 220 just set on the server.
        ShadowActivity.IntentForResult records = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(50, records.requestCode);
        account.vipMoney = 220;
        shadowOf(activity).receiveResult(records.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("220", text(root, R.id.zaldavia_money_tv));
        // The account screen also sets RESULT_OK for its own caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void payRecordListsTheOrdersAndTheSpendingLogWhatAChapterCost() {
        // The account starts with 100 coins and 10 vouchers. The chapter bought next costs 30,
        // which the spending log shows as 20 coins and all 10 vouchers, leaving 80 and 0. Those
        // remainders are the extras passed below.
        ServerState.Account account = signIn("10001");
        account.vipMoney = 100;
        account.extcredits2 = 10;
        buy("1001", "100103", false);
        PayRecordActivity activity = open(PayRecordActivity.class, new Intent().putExtra("vipMoney", "80.0").putExtra("extcredits2", "0"));
        assertEquals("书币：80　书券：0", activity.accountMoneyTv.getText().toString());
        // The first tab lists the two orders the server holds for this user: the first succeeded
        // and the second failed.
        assertEquals(2, count(activity.getWindow().getDecorView()));
        View order = row(activity.swipeTarget, 0);
        assertEquals("订单号：P20250312194501", text(order, R.id.order_code_tv));
        assertEquals("¥30", text(order, R.id.pay_money_tv));
        assertEquals("交易成功", text(order, R.id.pay_status_tv));
        assertEquals("交易失败", text(row(activity.swipeTarget, 1), R.id.pay_status_tv));

        ((TabLayout) activity.findViewById(R.id.record_tabs)).getTabAt(1).select();
        // After the second tab is selected, settle lets the spending log load into the same
        // RecyclerView, so count and row now read that list.
        settle();
        // There are three entries: the purchase above adds two, one per currency, and the third is
        // already on the server.
        assertEquals(3, count(activity.getWindow().getDecorView()));
        View coins = row(activity.swipeTarget, 0);
        View readCoins = row(activity.swipeTarget, 1);
        assertEquals("订阅《长河落日》第三章 旧城", text(coins, R.id.pay_type_tv));
        assertEquals("-20", text(coins, R.id.pay_money_tv));
        assertEquals("书币", text(coins, R.id.pay_status_tv));
        assertEquals("-10", text(readCoins, R.id.pay_money_tv));
        assertEquals("书券", text(readCoins, R.id.pay_status_tv));
        assertEquals("打赏《星海拾光》鲜花×1", text(row(activity.swipeTarget, 2), R.id.pay_type_tv));
    }

    @Test
    public void aChapterBoughtInTheReaderIsListedUnderItsBookAndOpensThere() {
        // signIn returns the server account, so its balance can be set in the same statement.
        signIn("10001").vipMoney = 100;
        buy("1003", "100303", false);
        SubscribeRecordActivity records = open(SubscribeRecordActivity.class, new Intent());
        // A purchase without auto-buy is listed by book on the WeekRecordFragment page, while the
        // SpecialSubRecordFragment page shows its empty view.
        View chapters = page(records, WeekRecordFragment.class);
        assertEquals(1, count(chapters));
        assertEquals(View.VISIBLE, page(records, SpecialSubRecordFragment.class).findViewById(R.id.empty_view).getVisibility());
        RecyclerView books = chapters.findViewById(R.id.swipe_target);
        assertEquals("青锋问剑", text(row(books, 0), R.id.title_tv));
        row(books, 0).performClick();
        // Tapping the book row opens the detail screen with the book id and the type 1, both as
        // string extras.
        Intent intent = started(records, SubRecordDetailActivity.class);
        assertEquals("1003", intent.getStringExtra("BookId"));
        assertEquals("1", intent.getStringExtra("type"));

        SubRecordDetailActivity detail = open(SubRecordDetailActivity.class, intent);
        assertEquals("青锋问剑", detail.titleLayout.getTitleTv().getText().toString());
        assertEquals(1, count(detail.getWindow().getDecorView()));
        assertEquals("第三章 问剑", text(row(detail.swipeTarget, 0), R.id.title_tv));
        assertEquals("30书币", text(row(detail.swipeTarget, 0), R.id.pay_money_tv));
        // Loading more with only one record shows a toast and leaves the count at 1.
        detail.swipeToLoadLayout.setLoadingMore(true);
        settle();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(detail.getWindow().getDecorView()));

        // Tapping the chapter opens the reader at that book and chapter, and sets RESULT_OK on the
        // detail screen.
        row(detail.swipeTarget, 0).performClick();
        Intent read = started(detail, ReadActivity.class);
        assertEquals("1003", read.getStringExtra("BookId"));
        assertEquals("100303", read.getStringExtra("BookCid"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void aBookBoughtWithAutoOnIsListedUntilItIsRemoved() {
        signIn("10001").vipMoney = 100;
        // With isAuto set to true the server keeps an auto-subscription for the book, and the auto
        // record screen lists it.
        buy("1005", "100503", true);
        AutoSubRecordActivity activity = open(AutoSubRecordActivity.class, new Intent());
        assertEquals(1, count(activity.getWindow().getDecorView()));
        View book = row(activity.swipeTarget, 0);
        assertEquals("剑指苍穹", text(book, R.id.title_tv));
        // The delete goes to the server. After settle, both the server's list and the screen's
        // list are empty, and the empty view shows.
        book.findViewById(R.id.del_tv).performClick();
        settle();
        assertTrue(server.read.autoSubs("10001").isEmpty());
        assertEquals(0, count(activity.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void messagesShowThePushListKeptOnTheDeviceAndTheServersSystemMessages() {
        signIn("10001");
        // Push messages are read as a JSON array from the device preferences key pushList, not
        // from the server. The second entry has type 1 and a link in place of a book and chapter.
        SharedPreferencesUtil.getInstance().putString("pushList", "[{\"type\":\"0\",\"bid\":\"1002\",\"cid\":\"100202\","
                + "\"title\":\"新章节\",\"time\":\"2025-03-13 08:00\",\"content\":\"星海拾光更新了\"},{\"type\":\"1\",\"value\":\"http://x.example/\",\"title\":\"活动\"}]");
        MyMessageActivity activity = open(MyMessageActivity.class, new Intent());
        // The screen opens on its second page, index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView pushed = page(activity, PushMessageFragment.class).findViewById(R.id.push_msg_rv);
        assertEquals(2, pushed.getAdapter().getItemCount());
        assertEquals("新章节", text(row(pushed, 0), R.id.title_tv));
        // Tapping a type 0 message opens the reader at that message's bid and cid.
        row(pushed, 0).performClick();
        Intent read = started(activity, ReadActivity.class);
        assertEquals("1002", read.getStringExtra("BookId"));
        assertEquals("100202", read.getStringExtra("BookCid"));

        View system = page(activity, SystemMessageFragment.class);
        // System messages come from the server, which holds two for this user.
        assertEquals(2, count(system));
        assertEquals("充值到账", text(row(system.findViewById(R.id.swipe_target), 0), R.id.title_tv));
    }

    @Test
    public void noOrdersShowTheEmptyViewAndAFailedCallTheErrorViewWhoseRetryLoads() {
        // User 10002 has no orders on the server, so this first list is empty.
        signIn("10002");
        PayRecordActivity empty = open(PayRecordActivity.class, new Intent());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals("暂无充值记录", text(empty.emptyView, R.id.empty_tv));
        // With no vipMoney or extcredits2 extras, the header shows -- for both values.
        assertEquals("书币：--　书券：--", empty.accountMoneyTv.getText().toString());

        // Signing in as 10001 replaces the uid and token stored for the first part of this test.
        signIn("10001");
        // While the server is offline its requests fail, so the screen shows its error view rather
        // than its empty view.
        server.setOffline(true);
        PayRecordActivity failed = open(PayRecordActivity.class, new Intent());
        assertEquals(View.VISIBLE, failed.errorView.getVisibility());
        assertEquals(View.GONE, failed.emptyView.getVisibility());
        server.setOffline(false);
        // Back online, the retry text loads again; settle lets the answer arrive, which hides the
        // error view and lists the two orders of user 10001.
        failed.findViewById(R.id.errorView_tv).performClick();
        settle();
        assertEquals(View.GONE, failed.errorView.getVisibility());
        assertEquals(2, count(failed.getWindow().getDecorView()));
    }
}
