/*
 * Robolectric tests of the bookshelf tab in MainActivity: BookCaseFragment with its shelf and
 * reading-record pages, together with ManageBookShelfActivity, LoginActivity and SettingActivity.
 * They work against the test server, the local BookCase and ReadRecord databases, toasts and
 * SharedPreferences. Every screen goes through open(), which keeps its controller so that the
 * After method can tear it down. settle() advances the main looper and also sleeps in real time so
 * that work on other threads can post back. Child pages are found through the tab instance that
 * newInstance() returns, which is why the Before method clears that static instance and
 * unregisters it from EventBus.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.db.ReadRecordDBManager;
import com.galrezo.reader.ui.activity.BookCommentActivity;
import com.galrezo.reader.ui.activity.LoginActivity;
import com.galrezo.reader.ui.activity.SettingActivity;
import com.galrezo.reader.ui.activity.ManageBookShelfActivity;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.ui.adapter.BookShelfCoverAdapter;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * rows() and row() only read the RecyclerView's laid-out children, so the screen size limits how
 * many books they can see; this tall screen leaves room for all of them.
 */
@Config(qualifiers = "w360dp-h900dp")
public class BookShelfTest extends ServerTestBase {
    /**
     * Every controller built by open(), including ones a test destroys itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * A MainActivity another test left open keeps the tab's singleton, still subscribed: drop it.
     */
    @Before
    public void freshShelfTab() throws Exception {
        Field instance = BookCaseFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, hence get(null); it is unregistered before being cleared because
        // the reference is lost once it is set to null.
        if (instance.get(null) != null) EventBus.getDefault().unregister(instance.get(null));
        instance.set(null, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Tests that destroy a MainActivity themselves leave it in the list, so destroyed
            // controllers are skipped.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        settle();
    }

    private static void settle() {
        // Each call runs 12 rounds of 100 ms of looper time plus a 30 ms real sleep, about 1.2 s
        // virtual and 360 ms real; the sleep lets other threads deliver results for the next round
        // to run.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    private MainActivity openMain(String... shelf) {
        // The given ids are put on user 10001's server shelf before the activity starts, so the
        // first load already sees them.
        for (String bid : shelf) server.read.shelf("10001").put(bid, "");
        MainActivity main = open(MainActivity.class, null);
        // If the shelf page is still refreshing, it settles up to 20 more times before going on.
        for (int i = 0; i < 20 && page(BookShelfFragment.class).swipeToLoadLayout.isRefreshing(); i++) settle();
        View advert = main.findViewById(R.id.advert_close);
        // An advert overlay may or may not appear; it is closed when present so that later clicks
        // reach the shelf.
        if (advert != null) {
            advert.performClick();
            settle();
        }
        return main;
    }

    private static <T extends Fragment> T page(Class<T> type) {
        // Depends on newInstance() returning the same tab that MainActivity shows, so its child
        // fragment manager holds the live pages.
        for (Fragment f : BookCaseFragment.newInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type);
    }

    private static RecyclerView shelf() {
        return page(BookShelfFragment.class).bookShelfCoverRv;
    }

    private static List<String> rows(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            // Rows containing the sign text are skipped, so the list holds only books.
            if (tv != null && rv.getChildAt(i).findViewById(R.id.sign_text) == null) texts.add(tv.getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.book_name_tv);
            if (tv != null && tv.getText().toString().equals(title)) return rv.getChildAt(i);
        }
        // On failure the message lists the visible titles.
        throw new AssertionError("no row " + title + " in " + rows(rv, R.id.book_name_tv));
    }

    private static void popup(MainActivity main, int entry) {
        main.findViewById(R.id.action_model_iv).performClick();
        // The popup's entries are chosen by index: on the shelf page 0 switches to covers and 1
        // opens batch management, while on the record page 1 clears the record.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(entry).performClick();
        settle();
    }

    private static GridView sheet(MainActivity main, String title) {
        row(shelf(), title).performLongClick();
        settle();
        return main.findViewById(R.id.book_operate_gv);
    }

    private static void action(GridView sheet, int action) {
        // The sheet's action is chosen by position, which is also passed as the item id; no view
        // is supplied.
        sheet.performItemClick(null, action, action);
        settle();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvConfirm).performClick();
        settle();
    }

    /**
     * Clears the active network so that the app sees itself as offline, and returns the previous
     * network info.
     */
    private static NetworkInfo setOffline() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        setNetwork(null);
        return network;
    }

    private static void setNetwork(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Stores each id in the local shelf database with the title "本地" plus the id, for example
     * "本地1004", without involving the server.
     */
    private static void keep(String... ids) {
        for (String id : ids) {
            RecommendBook book = new RecommendBook();
            book.setId(id);
            book.setBooktitle("本地" + id);
            BookCaseDBManager.getInstance().update(book);
        }
    }

    @Test
    public void signedInTheShelfListsTheServersBooksAfterTheSignRowWithTheirProgress() {
        signIn("10001");
        // Book 1001 gets a recorded chapter here while 1002 comes in through openMain, so their
        // read tags differ: 1002 shows "未读" and 1001 shows "已读2/5章".
        server.read.shelf("10001").put("1001", "100102");
        openMain("1002");
        RecyclerView rv = shelf();
        assertTrue(text(rv.getChildAt(0), R.id.sign_text).startsWith("已签到"));
        assertEquals(Arrays.asList("星海拾光", "长河落日"), rows(rv, R.id.book_name_tv));
        assertEquals(Arrays.asList("未读", "已读2/5章"), rows(rv, R.id.read_tag_tv));
        // The server's title for 1001 has also been written into the local database.
        assertEquals("长河落日", BookCaseDBManager.getInstance().isExist("1001").getBooktitle());
    }

    @Test
    public void theNewUserGiftsBooksShowTheirFreeDaysAndKeepThemAtTheNextSync() {
        signIn("10001");
        openMain("1001");
        // The store offers the new-user gift at start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        settle();
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).getParent()).performClick();
        settle();
        assertEquals("7天限免", text(row(shelf(), "星海拾光"), R.id.receive_iv));
        // A second sync must keep the free-days tag on the gift books, while 1001, which was
        // already on the shelf, shows none.
        page(BookShelfFragment.class).onRefresh();
        settle();
        assertEquals(View.VISIBLE, row(shelf(), "晚风与你").findViewById(R.id.receive_iv).getVisibility());
        assertEquals("7天限免", text(row(shelf(), "晚风与你"), R.id.receive_iv));
        assertEquals(View.GONE, row(shelf(), "长河落日").findViewById(R.id.receive_iv).getVisibility());
    }

    @Test
    public void tappingABookOpensTheReaderWithIt() {
        signIn("10001");
        MainActivity main = openMain("1001", "1002");
        row(shelf(), "长河落日").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        // The reader receives the whole book as a serializable extra, not just its id.
        assertEquals("1001", ((RecommendBook) intent.getSerializableExtra("RecommendBooksBean")).getId());
    }

    @Test
    public void thePopupSwitchesToCoversAndTheModeIsKept() {
        signIn("10001");
        MainActivity main = openMain("1001", "1002");
        popup(main, 0);
        assertTrue(shelf().getAdapter() instanceof BookShelfCoverAdapter);
        assertEquals(Arrays.asList("星海拾光", "长河落日"), rows(shelf(), R.id.book_name_tv));
        // The covers mode is stored as 2 under "modelType"; the 3 passed in is only the value
        // returned if nothing is stored.
        assertEquals(2, SharedPreferencesUtil.getInstance().getInt("modelType", 3));

        // A new MainActivity opened with no new books must read the stored mode and show covers
        // again.
        opened.get(0).pause().stop().destroy();
        settle();
        openMain();
        assertTrue(shelf().getAdapter() instanceof BookShelfCoverAdapter);
        assertEquals(Arrays.asList("星海拾光", "长河落日"), rows(shelf(), R.id.book_name_tv));
    }

    @Test
    public void theSheetShowsTheBookPinsItFirstAndRemovesItAfterAsking() {
        signIn("10001");
        MainActivity main = openMain("1001", "1002", "1003");
        GridView sheet = sheet(main, "长河落日");
        // The sheet's header, holding the book's title and author, is the grid's parent view.
        View header = (View) sheet.getParent();
        assertEquals("长河落日", text(header, R.id.book_name_tv));
        assertEquals("林远舟 著", text(header, R.id.author_tv));
        // Action 0 pins the book, which then leads the last three rows and is marked top in the
        // database.
        action(sheet, 0);
        List<String> titles = rows(shelf(), R.id.book_name_tv);
        assertEquals(Arrays.asList("长河落日", "青锋问剑", "星海拾光"), titles.subList(titles.size() - 3, titles.size()));
        assertTrue(BookCaseDBManager.getInstance().isExist("1001").isTop());

        action(sheet(main, "星海拾光"), 1);
        // Action 1 only asks first: the server still has 1002 until the dialog is confirmed.
        assertTrue(server.read.shelf("10001").containsKey("1002"));
        confirm();
        assertFalse(server.read.shelf("10001").containsKey("1002"));
        assertFalse(rows(shelf(), R.id.book_name_tv).contains("星海拾光"));
        assertNull(BookCaseDBManager.getInstance().isExist("1002"));
        assertEquals("已移出书架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSheetOpensCommentsAndTheSpendDialogOnEachTab() {
        signIn("10001");
        MainActivity main = openMain("1001", "1002");
        // Action 2 opens the comments screen; actions 3 to 5 open the spend dialog on tabs 0 to 2,
        // each with its own button label.
        action(sheet(main, "长河落日"), 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BookCommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("BookId"));

        int[] buttons = {R.string.text_consume_ticket_btn, R.string.text_consume_recomm_btn, R.string.text_consume_grade_btn};
        for (int tab = 0; tab < 3; tab++) {
            action(sheet(main, "长河落日"), 3 + tab);
            UserConsumeDialogFragment dialog = (UserConsumeDialogFragment) page(BookShelfFragment.class)
                    .getChildFragmentManager().getFragments().get(0);
            assertEquals("1001", dialog.getArguments().getString("BookId"));
            assertEquals(main.getString(buttons[tab]), text(dialog.getView(), R.id.tv_consume_btn));
            dialog.dismiss();
            settle();
        }
    }

    @Test
    public void batchManagementDeletesTheTwoBooksPickedFromTheShelfAndTheServer() {
        signIn("10001");
        MainActivity main = openMain("1001", "1002", "1003");
        popup(main, 1);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Batch management is opened for a result with bookcase "0" for the shelf; "1" is used for
        // the reading record further down.
        assertEquals("0", intent.getStringExtra("bookcase"));
        ManageBookShelfActivity manage = open(ManageBookShelfActivity.class, intent);
        RecyclerView rv = manage.findViewById(R.id.manage_rv);
        // Picking 1003 and 1002 leaves only 1001 on the server after deleting.
        row(rv, "青锋问剑").performClick();
        row(rv, "星海拾光").performClick();
        manage.findViewById(R.id.delete_tv).performClick();
        settle();
        assertTrue(manage.isFinishing());
        assertEquals(Collections.singleton("1001"), server.read.shelf("10001").keySet());
        // The result is delivered by hand, and the shelf reloads to the one remaining book.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(Collections.singletonList("长河落日"), rows(shelf(), R.id.book_name_tv));
        assertEquals(1, BookCaseDBManager.getInstance().queryAllData().size());
    }

    @Test
    public void signedOutTheEmptyShelfLinksToTheStoreAndOfflineTheDatabaseShows() {
        MainActivity main = openMain();
        View link = main.findViewById(R.id.emptyView_tv);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        // Tapping the empty-shelf link moves MainActivity to tab index 1.
        assertEquals(1, main.getCurrentIndex());
        opened.get(0).pause().stop().destroy();
        settle();

        keep("1004", "1005");
        // Offline, the shelf comes from the local database, listing 1005 before 1004; pinning 1004
        // moves it ahead.
        setOffline();
        main = openMain();
        assertEquals(Arrays.asList("本地1005", "本地1004"), rows(shelf(), R.id.book_name_tv));
        action(sheet(main, "本地1004"), 0);
        assertEquals(Arrays.asList("本地1004", "本地1005"), rows(shelf(), R.id.book_name_tv));
    }

    @Test
    public void withEveryBookOnTheShelfNoneHidesUnderTheSignRow() {
        signIn("10001");
        openMain("1001", "1002", "1003", "1004", "1005");
        // The adapter holds one sign row followed by all five books.
        assertEquals(1 + 5, shelf().getAdapter().getItemCount()); // the sign row, then every book
    }

    @Test
    public void theRecordListsTheBookReadAndClearsIt() {
        signIn("10001");
        MainActivity main = openMain("1002");
        row(shelf(), "星海拾光").performClick();
        // The reader is started with the very intent the shelf click produced and then destroyed,
        // after which the record page lists the book.
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        reader.pause().stop().destroy();
        settle();
        // Index 1 of the tab's pager is the reading-record page.
        BookCaseFragment.newInstance().viewPager.setCurrentItem(1);
        settle();
        RecyclerView rv = page(ReadRecordFragment.class).recordRv;
        assertEquals(Collections.singletonList("星海拾光"), rows(rv, R.id.book_name_tv));

        // Once confirmed, clearing empties the page, the server record and the local record
        // database, and shows the empty text.
        popup(main, 1);
        confirm();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(server.shelf.record("10001").isEmpty());
        assertTrue(ReadRecordDBManager.getInstance().queryAllData().isEmpty());
        assertEquals(View.VISIBLE, page(ReadRecordFragment.class).emptyTv.getVisibility());
    }

    @Test
    public void signingInAndOutRefreshesBothPages() {
        // The server data is set up before anyone signs in, so signing in through LoginActivity
        // must refresh both pages with it.
        server.read.shelf("10001").put("1001", "100101");
        server.shelf.record("10001").put("1003", "100301");
        MainActivity main = openMain();
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("reader123");
        login.findViewById(R.id.login_btn).performClick();
        settle();
        assertEquals(Collections.singletonList("长河落日"), rows(shelf(), R.id.book_name_tv));
        assertEquals(Collections.singletonList("青锋问剑"), rows(page(ReadRecordFragment.class).recordRv, R.id.book_name_tv));
        // bookcase "1" makes batch management list the reading record.
        ManageBookShelfActivity manage = open(ManageBookShelfActivity.class, new Intent().putExtra("bookcase", "1").putExtra("modelType", 3));
        assertEquals(Collections.singletonList("青锋问剑"), rows(manage.findViewById(R.id.manage_rv), R.id.book_name_tv));

        // Signing out from settings empties the shelf and the record and clears the local shelf
        // database.
        open(SettingActivity.class, null).findViewById(R.id.exit_login_tv).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView_tv).getVisibility());
        assertEquals(0, page(ReadRecordFragment.class).recordRv.getAdapter().getItemCount());
        assertTrue(BookCaseDBManager.getInstance().queryAllData().isEmpty());
    }

    @Test
    public void onlyTheFirstSyncAddsTheBooksKeptOnTheDeviceToTheServerShelf() {
        // 1004 exists only on the device; the first sync after signing in adds it to the server
        // shelf, and the refresh after it is removed on the server does not add it again.
        keep("1004");
        signIn("10001");
        openMain("1001");
        assertEquals(new HashSet<>(Arrays.asList("1001", "1004")), server.read.shelf("10001").keySet());
        server.read.shelf("10001").remove("1004");
        page(BookShelfFragment.class).onRefresh();
        settle();
        assertEquals(Collections.singleton("1001"), server.read.shelf("10001").keySet());
    }

    @Test
    public void aRemovalTheServerRefusesKeepsTheBook() {
        signIn("10001");
        MainActivity main = openMain("1001", "1002");
        // With a stale token the server refuses the removal: the app shows a login toast, and the
        // book stays on screen and on the server.
        SharedPreferencesUtil.getInstance().putString("token", "stale");
        action(sheet(main, "长河落日"), 1);
        confirm();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(shelf(), R.id.book_name_tv).contains("长河落日"));
        assertTrue(server.read.shelf("10001").containsKey("1001"));
    }

    @Test
    public void theDiscountBannerShowsOnceADayForFiveSecondsAndOpensTheOffer() {
        signIn("10001");
        MainActivity main = openMain("1001");
        BookShelfFragment page = page(BookShelfFragment.class);
        // The discount banner shows when the shelf opens; tapping skip opens the offer image, and
        // after 5 s of looper time the banner is gone and a refresh in the same run does not bring
        // it back.
        assertEquals(View.VISIBLE, page.flowRl.getVisibility());
        assertEquals("您有一张20元优惠券待使用", page.ticketText.getText().toString());
        page.skipText.performClick();
        settle();
        assertTrue(main.findViewById(R.id.iv_bg).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, page.flowRl.getVisibility());
        page.onRefresh();
        settle();
        assertEquals(View.GONE, page.flowRl.getVisibility());
    }

    /**
     * The tab's view is destroyed and built again, as a host pager or a transaction may do.
     */
    @Test
    public void theShelfTabBuiltAgainShowsItsPagesAndOpensBatchManagement() {
        MainActivity main = openMain();
        BookCaseFragment tab = BookCaseFragment.newInstance();
        // Detaching and then attaching with commitNow destroys the tab's view and builds it again
        // at once; switching tabs away and back follows.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        main.setCurrentItem(1);
        main.setCurrentItem(0);
        settle();
        // The rebuilt view's pager must again hold the two pages.
        assertEquals(2, ((ViewPager) tab.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        popup(main, 1);
        assertEquals(ManageBookShelfActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void batchManagementPicksAllByHandOrNoneAndSignedOutDeletesOnTheDevice() {
        // The two record entries exist only in the local database, and nobody is signed in.
        for (String id : new String[]{"1004", "1005"}) {
            RecommendBook book = new RecommendBook();
            book.setId(id);
            ReadRecordDBManager.getInstance().update(book);
        }
        ManageBookShelfActivity manage = open(ManageBookShelfActivity.class,
                new Intent().putExtra("bookcase", "1").putExtra("modelType", 3));
        TextView all = manage.findViewById(R.id.select_all_tv);
        // Deleting with nothing picked shows a toast and does nothing more.
        manage.findViewById(R.id.delete_tv).performClick();
        assertEquals("请先选择书籍", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = manage.findViewById(R.id.manage_rv);
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        // Picking both rows by hand changes the select-all label, so the first tap on it picks
        // none and the second picks all again.
        assertEquals("取消全选", all.getText().toString());
        all.performClick();
        assertEquals("全选", all.getText().toString());
        all.performClick();
        manage.findViewById(R.id.delete_tv).performClick();
        // Signed out, deleting finishes with RESULT_OK and empties the local record database
        // without involving the server.
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        assertTrue(ReadRecordDBManager.getInstance().queryAllData().isEmpty());
    }
}
