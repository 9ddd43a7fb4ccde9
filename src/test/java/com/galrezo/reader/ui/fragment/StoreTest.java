/*
 * Robolectric tests of the store side of the main screen: the home tabs and their pages built from
 * the test server's navigation list, the ranking and category pages, the free-books page, the
 * offline error view with retry, and the order of the dialogs shown at start-up (new-user gift,
 * advert, ended free book, VIP expiry, monthly offer). Server state and shared preferences are set
 * before start(), which destroys any previous main activity and builds a fresh one, so each call
 * runs the start-up flow again. Text checks lay the view tree out on a tall surface so every list
 * row is bound, then walk it depth-first, collecting texts in view order.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.ui.activity.BookDetailActivity;
import com.galrezo.reader.ui.activity.FreePageActivity;
import com.galrezo.reader.ui.activity.LoginActivity;
import com.galrezo.reader.ui.activity.SetLikeActivity;
import com.galrezo.server.ServerState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.views.TitleLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends ServerTestBase {
    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        // A test may never call start(), so the controller can be null; the full pause, stop,
        // destroy sequence ends the activity as the system would.
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity start() {
        // Closing first keeps one main activity alive at a time, so a second start() sees only the
        // state the first one left.
        closeMain();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Returns the first attached fragment of that class, or null when none is attached, which
     * callers then dereference.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * The texts of the views with that id (or, with 0, the tab titles) under root, laid out tall
     * enough for every row.
     */
    private static List<String> texts(View root, int id) {
        // 1080 by 20000 pixels, both exact, lets lists bind rows far below a real screen's height;
        // texts collected before a layout would miss unbound rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // An id of 0 matches no view id here, so it selects the pager tab titles by class instead.
        if (id == 0 ? view instanceof SimplePagerTitleView : view.getId() == id) {
            // Adding the view before its children, and children in index order, gives the list the
            // on-screen top-to-bottom order within each group.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The result is dropped; the call is made only for its measure and layout, so the rows
        // being searched exist.
        texts(root, 0);
        // The search matches views whose text contains the string; get(0) throws when nothing
        // matched.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static Fragment shownPage(HomePageFragment home) {
        // The page is the fragment the pager's adapter gives for the current position.
        return ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
    }

    private static String dialogText(Activity activity, String tag) {
        // Finds the dialog fragment by its tag and reads its dialog's standard message view; a
        // missing tag makes this throw rather than return null.
        Dialog dialog = ((DialogFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the main looper for one virtual second so click handlers' posts and server replies
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String startedBook(Activity from) {
        // Reads the book id extra of the next recorded BookDetailActivity start.
        return started(from, BookDetailActivity.class).getStringExtra(Constant.INTENT_BOOK_ID);
    }

    @Test
    public void storeShowsTheServersTabsAndOpensThePreferredOne() {
        HomePageFragment home = fragment(start(), HomePageFragment.class);
        // With no stored preference, the female tab comes first and its page is the one shown.
        assertEquals(Arrays.asList("女生", "男生", "短篇", "排行"), texts(home.tabLayout, 0));
        View page = shownPage(home).getView();
        assertEquals(Arrays.asList("温情推荐", "都市心动"), texts(page, R.id.module_title_tv));
        assertEquals(Arrays.asList("星海拾光", "晚风与你", "长河落日", "晚风与你", "剑指苍穹", "青锋问剑"), texts(page, R.id.choice_book_title_tv));
        // The short-story page sits at index 2 and lists its own books.
        Fragment shortPage = ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(2);
        assertTrue(shortPage instanceof ShortArticleFragment);
        assertEquals(Arrays.asList("晚风与你", "青锋问剑", "剑指苍穹"), texts(shortPage.getView(), R.id.choice_book_title_tv));

        // With "male" stored, the next start swaps the first two tabs and opens the male page.
        SharedPreferencesUtil.getInstance().putString("preference", "male");
        home = fragment(start(), HomePageFragment.class);
        assertEquals(Arrays.asList("男生", "女生", "短篇", "排行"), texts(home.tabLayout, 0));
        assertEquals("男生", shownPage(home).getArguments().getString("common_title_layout"));
        assertEquals(Arrays.asList("热血精选", "口碑完本"), texts(shownPage(home).getView(), R.id.module_title_tv));
    }

    @Test
    public void rankingTabListsItsBooks() {
        MainActivity main = start();
        HomePageFragment home = fragment(main, HomePageFragment.class);
        View ranking = withText(home.tabLayout, "排行");
        click(ranking);
        // Clicking the fourth title moves the pager to index 3 and marks that title selected.
        assertEquals(3, home.viewPager.getCurrentItem());
        assertTrue(ranking.isSelected());
        assertEquals(Arrays.asList("青锋问剑", "长河落日", "剑指苍穹", "星海拾光", "晚风与你"),
                texts(shownPage(home).getView(), R.id.rankinglist_right_book_title_tv));
    }

    @Test
    public void offlineAtStartShowsTheErrorViewAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can restore it after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Both the device's network and the test server are cut off, so the first load fails
        // whichever of them the app checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.setOffline(true);
        HomePageFragment home = fragment(start(), HomePageFragment.class);
        assertEquals(View.VISIBLE, home.errorView.getVisibility());
        // On a failed load the error view replaces the pager.
        assertEquals(View.GONE, home.viewPager.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        server.setOffline(false);
        click(home.errorView.findViewById(R.id.errorView_tv));
        assertEquals(View.GONE, home.errorView.getVisibility());
        assertEquals(View.VISIBLE, home.viewPager.getVisibility());
        assertEquals(Arrays.asList("女生", "男生", "短篇", "排行"), texts(home.tabLayout, 0));
        // The retry also offers the new-user gift; without a sign-in its button opens the login.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        assertEquals(LoginActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    private ServerState.Account vipExpiredDaysAgo(String uid, int days) {
        ServerState.Account account = signIn(uid);
        account.orderType = "1";
        // The expiry is set days plus one hour in the past, so it is plainly past and, for 3 days,
        // the dialog below reads 3 days expired.
        account.vipExpiredTime = LocalDateTime.now().minusDays(days).minusHours(1).format(ServerState.TIME);
        return account;
    }

    /**
     * The book is on the shelf, free for its days until end, as the new-user gift leaves it.
     */
    private void freeUntil(String id, int days, String end) {
        JsonObject free = new JsonObject();
        free.addProperty("bid", id);
        free.addProperty("days", days);
        free.addProperty("end", end);
        // The limited-free record goes to the server list of user 10001 only, whatever user the
        // test signs in.
        server.store.limitFree("10001").add(free);
        RecommendBook book = new RecommendBook();
        book.setId(id);
        book.setFreeDays(days);
        book.setFree(true);
        // The local shelf copy is marked free with the same day count, which is what the app later
        // resets when the offer ends.
        BookCaseDBManager.getInstance().update(book);
    }

    private static JsonObject stored(String id) {
        // Serialising the stored record to JSON lets the tests read its fields by name.
        return new Gson().toJsonTree(BookCaseDBManager.getInstance().isExist(id)).getAsJsonObject();
    }

    @Test
    public void aFreshUserIsOfferedTheGiftFirstAndClaimsIt() {
        vipExpiredDaysAgo("10001", 3);
        MainActivity main = start();
        // While the gift is offered, the advert is not shown.
        assertNull(main.findViewById(R.id.advert_close));
        Dialog gift = ShadowDialog.getLatestDialog();
        click(gift.findViewById(R.id.tvConfirm));
        assertFalse(gift.isShowing());
        // The received dialog shows only when the server gave the gift (its books are the shelf's
        // to show: BookShelfTest).
        Dialog received = ShadowDialog.getLatestDialog();
        assertTrue(received != gift && received.isShowing());
        // The click is made on the button's parent, the view that handles it.
        click((View) received.findViewById(R.id.tvConfirm).getParent());
        // The VIP expiry notice comes only after both gift dialogs are closed.
        assertEquals("您的会员已过期3天，续费后继续畅读", dialogText(main, "VipExpireDialogFragment"));
    }

    @Test
    public void closingTheGiftGoesOnAndItIsOfferedOnce() {
        vipExpiredDaysAgo("10001", 3);
        MainActivity main = start();
        Dialog gift = ShadowDialog.getLatestDialog();
        // Cancelling the gift moves straight on to the VIP expiry notice.
        click(gift.findViewById(R.id.tvCancel));
        assertEquals("您的会员已过期3天，续费后继续畅读", dialogText(main, "VipExpireDialogFragment"));
        assertNull(main.findViewById(R.id.advert_close));

        // Next time the gift step is passed and the advert shows.
        assertTrue(start().findViewById(R.id.advert_close) != null);
    }

    @Test
    public void expiredVipAndLimitedFreeBookGetTheirDialogsAndOnlyTheVipOneComesBack() {
        // With "isShow" set before start, the advert is shown at start-up.
        SharedPreferencesUtil.getInstance().putBoolean("isShow", true);
        vipExpiredDaysAgo("10001", 3);
        freeUntil("1004", 7, "2025-01-08 00:00:00");
        freeUntil("1002", 3, "2099-01-01 00:00:00");
        MainActivity main = start();
        // Book 1004's end has passed, so its ended notice shows and its shelf record loses its
        // free days and flag; book 1002's later end keeps its 3 days.
        assertEquals("《晚风与你》的7天限免已结束", dialogText(main, "ReceiveBookDialogFragment"));
        assertEquals(0, stored("1004").get("freeDays").getAsInt());
        assertFalse(stored("1004").get("free").getAsBoolean());
        assertEquals(3, stored("1002").get("freeDays").getAsInt());

        // The VIP notice waits until the advert is closed.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("VipExpireDialogFragment"));
        click(main.findViewById(R.id.advert_close));
        assertEquals("您的会员已过期3天，续费后继续畅读", dialogText(main, "VipExpireDialogFragment"));

        // Next time the advert and the ended free book are not shown again; the VIP check is.
        main = start();
        assertNull(main.findViewById(R.id.advert_close));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ReceiveBookDialogFragment"));
        assertEquals("您的会员已过期3天，续费后继续畅读", dialogText(main, "VipExpireDialogFragment"));
    }

    @Test
    public void withVipNotExpiredTheMonthlyAdvertFollowsTheAdvert() {
        SharedPreferencesUtil.getInstance().putBoolean("isShow", true);
        // The server account and the stored preferences both mark user 10002 as paying with order
        // type "0".
        signIn("10002").paying = true;
        SharedPreferencesUtil.getInstance().putBoolean("isPaying", true);
        SharedPreferencesUtil.getInstance().putString("orderType", "0");
        MainActivity main = start();
        click(main.findViewById(R.id.advert_close));
        View monthly = ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm);
        // The offer time is stored under a key that ends with the user's uid.
        assertTrue(SharedPreferencesUtil.getInstance().getLong("monthlyTime10002", 0) > 0);
        click((View) monthly.getParent());
        // Confirming the monthly offer starts an activity with the action "monthly".
        assertEquals("monthly", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void changingThePreferenceOpensThatTab() {
        MainActivity main = start();
        HomePageFragment home = fragment(main, HomePageFragment.class);
        assertEquals(0, home.viewPager.getCurrentItem());
        // isSplash false marks the page as opened from inside the app, and the current preference
        // is passed as in the me tab.
        Intent intent = new Intent().putExtra("isSplash", false).putExtra("preference", "female");
        SetLikeActivity setLike = Robolectric.buildActivity(SetLikeActivity.class, intent).setup().get();
        click(setLike.findViewById(R.id.maleRelative));
        click(setLike.findViewById(R.id.tv_ok));
        assertTrue(setLike.isFinishing());
        assertEquals("male", SharedPreferencesUtil.getInstance().getString("preference"));
        // The home screen switches to the male tab while it stays open, without a new start().
        assertEquals("男生", shownPage(home).getArguments().getString("common_title_layout"));
        assertTrue(withText(home.tabLayout, "男生").isSelected());

        // The page built with no extras still saves the choice and moves the home tab.
        setLike = Robolectric.buildActivity(SetLikeActivity.class).setup().get();
        click(setLike.findViewById(R.id.femaleRelative));
        click(setLike.findViewById(R.id.tv_ok));
        assertEquals("female", SharedPreferencesUtil.getInstance().getString("preference"));
        assertEquals("女生", shownPage(home).getArguments().getString("common_title_layout"));
    }

    @Test
    public void aTabListShorterThanThreeShowsItsTabs() {
        // The higher index is removed first, so index 2 still names the original third entry when
        // it is removed.
        server.store.store.getAsJsonArray("nav").remove(3);
        server.store.store.getAsJsonArray("nav").remove(2);
        HomePageFragment home = fragment(start(), HomePageFragment.class);
        assertEquals(Arrays.asList("女生", "男生", "排行"), texts(home.tabLayout, 0));
    }

    @Test
    public void categoriesListTheirBooks() {
        MainActivity main = start();
        View page = fragment(main, ClassifyFragment.class).getView();
        // The first category is selected at first, showing only its book.
        assertEquals(Arrays.asList("武侠", "都市", "历史", "玄幻", "科幻"), texts(page, R.id.ranking_left_tv));
        assertEquals(Arrays.asList("青锋问剑"), texts(page, R.id.choice_book_title_tv));
        click(withText(page, "历史"));
        assertEquals(Arrays.asList("长河落日"), texts(page, R.id.choice_book_title_tv));
        click(page.findViewById(R.id.rl_all));
        // The "all" row of the shown book opens its detail page with id 1001.
        assertEquals("1001", startedBook(main));
    }

    @Test
    public void freePageListsTheFreeBooksAndRetriesWhenOffline() {
        server.setOffline(true);
        Intent intent = new Intent().putExtra("common_title_layout", "好书免费");
        FreePageActivity free = Robolectric.buildActivity(FreePageActivity.class, intent).setup().get();
        // Lets the first, failing load finish before the error view is checked.
        idle();
        View error = free.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());

        server.setOffline(false);
        click(error.findViewById(R.id.errorView_tv));
        assertEquals(View.GONE, error.getVisibility());
        // The title comes from the common_title_layout extra of the starting intent.
        assertEquals("好书免费", ((TitleLayout) free.findViewById(R.id.title_layout)).getTitleTv().getText().toString());
        View list = free.findViewById(R.id.choice_rv);
        assertEquals(Arrays.asList("都市", "科幻"), texts(list, R.id.module_title_tv));
        assertEquals(Arrays.asList("晚风与你", "星海拾光"), texts(list, R.id.choice_book_title_tv));
        click(list.findViewById(R.id.rl_all));
        // The first "all" row found, the first module's, opens book 1004.
        assertEquals("1004", startedBook(free));
    }
}
