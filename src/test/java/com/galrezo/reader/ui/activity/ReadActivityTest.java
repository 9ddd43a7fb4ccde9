/*
 * Drives ReadActivity under Robolectric against the server fixture from ServerTestBase, covering
 * paging, chapter jumps, bookmarks, shelf and read-record saving, VIP purchase paths, colours and
 * the battery indicator. Every reader is opened through open(), which records its controller in
 * opened so closeReaders can tear down any still alive, then calls settle() so loading finishes
 * before assertions. Input goes through touch(), which sends a DOWN/MOVE/UP sequence to the reader
 * widget. State is read back from that widget's PageFactory, or by drawing the widget into a
 * bitmap and sampling pixels. clearCaches runs before each test so chapters loaded by one test are
 * not reused by the next.
 */
package com.galrezo.reader.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.db.ReadRecordDBManager;
import com.galrezo.reader.manager.CacheManager;
import com.galrezo.reader.manager.SettingManager;
import com.galrezo.reader.utils.BookChaptersCache;
import com.galrezo.reader.utils.ReaderMemoryCacheUtils;
import com.galrezo.reader.view.readview.BaseReadView;
import com.galrezo.reader.view.readview.OverlappedWidget;
import com.galrezo.reader.view.readview.PageFactory;
import com.galrezo.server.ServerState;
import com.zaldavia.dev.libs.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.base.Constant;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes View.draw render real pixels, which pixel() depends on for the
 * colour, ribbon and battery checks.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadActivityTest extends ServerTestBase {
    /**
     * Controllers in opening order; tests index into it, e.g. opened.get(0) for the first reader,
     * to drive one reader's lifecycle by hand.
     */
    private final List<ActivityController<ReadActivity>> opened = new ArrayList<>();

    @Before
    public void clearCaches() {
        // Both caches are reached through a class or a singleton, so they outlive a single test
        // and must be emptied here to make each reader load afresh.
        BookChaptersCache.bookChaptersCache.clear();
        ReaderMemoryCacheUtils.getInstance().fileHashMap.clear();
    }

    @After
    public void closeReaders() {
        for (ActivityController<ReadActivity> controller : opened) {
            // Tests sometimes destroy a reader themselves, so destroyed ones are skipped rather
            // than driven through pause and stop a second time.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Lets work queued by the teardown run before the next test clears the caches.
        settle();
    }

    /**
     * Lets the looper, its delayed tasks and the reader's pool thread run.
     */
    private static void settle() {
        // Fifteen rounds of 100 ms of looper time plus a short real sleep: the sleep gives a
        // background thread wall-clock time to post its result, and the next round's idle then
        // runs it, about 1.5 s of looper time in all.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private ReadActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the widget has
        // a laid-out width and height before any tap or pixel sample.
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    private ReadActivity open(String bookId, String cid) {
        // Tests pass a chapter id such as "100103" to start on that chapter, or null.
        return open(new Intent().putExtra("BookId", bookId).putExtra("BookCid", cid));
    }

    private ReadActivity openFromShelf(String bookId) {
        // Opens through a RecommendBook extra rather than the id strings, with an empty cid;
        // reopeningGoesBackToThePageLeft relies on this route restoring the exact page left.
        RecommendBook book = new RecommendBook();
        book.setId(bookId);
        book.setCid("");
        return open(new Intent().putExtra("RecommendBooksBean", book));
    }

    private static BaseReadView widget(ReadActivity activity) {
        // Switching flip style replaces this child, so every helper fetches it again instead of
        // keeping a reference.
        return (BaseReadView) activity.flReadWidget.getChildAt(0);
    }

    private static PageFactory page(ReadActivity activity) {
        // getPosition() as the tests use it: [0] is the chapter id (100101), [1] the page's begin
        // offset and [2] its end offset, so the next page's [1] equals this page's [2].
        return widget(activity).getPagefactory();
    }

    private static void touch(View view, float[] xs, float y) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // Two x values make a tap (DOWN then UP at one point); three make a drag whose middle
            // point is a MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share down time t and are spaced 20 ms apart, so a three-point drag ends
            // at t + 40.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], y, 0));
        }
        settle();
    }

    /**
     * Taps the page at a fraction of its width, half way down.
     */
    private static void tap(ReadActivity activity, float across) {
        View w = widget(activity);
        // Taps at 0.9 of the width turn forward and at 0.1 turn back, while 0.5 toggles the
        // toolbar; on a 1080 px widget 0.9 gives x = 972.
        touch(w, new float[]{w.getWidth() * across, w.getWidth() * across}, w.getHeight() / 2f);
    }

    private static void click(ReadActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void pickFromList(ReadActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_read_list);
        // Passes the adapter's own row view, with the position doubling as the row id, so the
        // list's item-click listener gets the same arguments a real tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /**
     * Taps the subscribe panel's button, where SubscribeView looks for it.
     */
    private static void tapSubscribe(ReadActivity activity) {
        // With y = screen height − 360 dp + 140 dp, the tap lands 220 dp above the bottom edge and
        // 30 dp from the left.
        float y = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPxInt(360) + ScreenUtils.dpToPxInt(140);
        touch(widget(activity), new float[]{ScreenUtils.dpToPxInt(30), ScreenUtils.dpToPxInt(30)}, y);
    }

    private static int pixel(ReadActivity activity, int x, int y) {
        View w = widget(activity);
        // A fresh full-size ARGB_8888 bitmap per call, so each sample shows the widget as drawn
        // after the latest settle().
        Bitmap bitmap = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
        w.draw(new Canvas(bitmap));
        // Returns an ARGB int, which is compared directly against resource colours from color().
        return bitmap.getPixel(x, y);
    }

    private static int color(ReadActivity activity, int id) {
        return ContextCompat.getColor(activity, id);
    }

    private String text(String bookId, int chapter) {
        // The chapter index is zero-based, so chapter 2 of book "1001" is the one whose id is
        // 100103 in these tests.
        return server.state.book(bookId).getAsJsonArray("chapters").get(chapter).getAsJsonObject().get("text").getAsString();
    }

    @Test
    public void theDetailPageOpensTheBookAtItsFirstChapter() {
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("BookId", "1001")).setup().get();
        idle();
        detail.findViewById(R.id.detail_read_tv).performClick();
        // Replays the intent BookDetailActivity started, so the reader receives exactly the extras
        // the detail page built.
        ReadActivity activity = open(shadowOf(detail).getNextStartedActivity());
        PageFactory page = page(activity);
        assertEquals("第一章 渡口", page.getChapter().getTitle());
        // Only the first 20 characters of the head line are compared with the chapter text, which
        // needs that line to be at least 20 characters long.
        assertTrue(text("1001", 0).startsWith(page.getHeadLineStr().substring(0, 20)));
        // The first page of chapter 100101 begins at offset 0 and ends at a positive offset.
        assertEquals(100101, page.getPosition()[0]);
        assertEquals(0, page.getPosition()[1]);
        assertTrue(page.getPosition()[2] > 0);
    }

    @Test
    public void pagesTurnIntoTheNextChapterAndBackAndEndTheBook() {
        ReadActivity activity = open("1004", null);
        PageFactory page = page(activity);
        String lastOfFirst = null;
        // Records each page's head line before turning, so once the chapter id changes lastOfFirst
        // holds the first chapter's last page.
        while (page.getChapter().getId() == 100401) {
            lastOfFirst = page.getHeadLineStr();
            tap(activity, 0.9f);
        }
        assertEquals(100402, page.getChapter().getId());
        assertEquals(0, page.getPosition()[1]);
        // Turning back from the second chapter's first page must land on the first chapter's last
        // page, not its start.
        tap(activity, 0.1f);
        assertEquals(100401, page.getChapter().getId());
        assertEquals(lastOfFirst, page.getHeadLineStr());

        ShadowActivity shadow = shadowOf(activity);
        // At most 30 taps; peekNextStartedActivity does not consume the intent, so the loop stops
        // as soon as the reader launches anything.
        for (int i = 0; i < 30 && shadow.peekNextStartedActivity() == null; i++) {
            tap(activity, 0.9f);
        }
        assertEquals(100403, page.getChapter().getId());
        // Past the last page of chapter 100403 the reader starts ReaderFinishActivity and finishes
        // itself.
        assertEquals(ReaderFinishActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chapterListJumpsAndFontSizeLaysOutFromTheSamePlace() {
        ReadActivity activity = open("1002", null);
        // The centre tap shows the top toolbar that holds the catalog button.
        tap(activity, 0.5f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_read_top).getVisibility());
        click(activity, R.id.tv_read_catalog);
        ListView list = activity.findViewById(R.id.lv_read_list);
        assertEquals(4, list.getCount());
        // Row 2 is the third chapter, 100203; the jump also hides the toolbar again.
        pickFromList(activity, 2);
        PageFactory page = page(activity);
        assertEquals(100203, page.getChapter().getId());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_read_top).getVisibility());

        // Moves off the first page so the begin offset checked after the font change is not 0.
        tap(activity, 0.9f);
        int begin = page.getPosition()[1];
        String lines = page.getHeadLineStr();
        int size = SettingManager.getInstance().getReadFontSize();
        // A larger font keeps the page's begin offset, and the new head line is a shorter prefix
        // of the old one because fewer characters fit.
        click(activity, R.id.tv_font_plus);
        assertTrue(SettingManager.getInstance().getReadFontSize() > size);
        assertEquals(begin, page.getPosition()[1]);
        assertTrue(lines.startsWith(page.getHeadLineStr()));
        assertNotEquals(lines, page.getHeadLineStr());
        // Restores the font size, which SettingManager keeps beyond this activity.
        click(activity, R.id.tv_font_minus);
        assertEquals(size, SettingManager.getInstance().getReadFontSize());
    }

    @Test
    public void theDetailPagesReadButtonOpensTheChapterLeft() {
        ReadActivity activity = open("1002", null);
        tap(activity, 0.5f);
        click(activity, R.id.tv_read_catalog);
        pickFromList(activity, 2);
        // Destroys the first reader while it shows chapter 100203, so that chapter is what the
        // detail page's read button must reopen.
        opened.get(0).pause().stop().destroy();
        settle();

        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("BookId", "1002")).setup().get();
        settle();
        detail.findViewById(R.id.detail_read_tv).performClick();
        activity = open(shadowOf(detail).getNextStartedActivity());
        assertEquals(100203, page(activity).getChapter().getId());
    }

    @Test
    public void reopeningGoesBackToThePageLeftAndABookmarkLeadsBack() {
        ReadActivity activity = openFromShelf("1002");
        tap(activity, 0.9f);
        // Position of the second page of chapter 100201, which is bookmarked next; the mark
        // button's label then switches to the remove text.
        int[] marked = page(activity).getPosition();
        click(activity, R.id.tv_read_mark);
        assertEquals(activity.getString(R.string.text_reader_mark_del), ((TextView) activity.findViewById(R.id.tv_read_mark)).getText());
        tap(activity, 0.9f);
        int[] left = page(activity).getPosition();
        // Back press only finishes the activity; the lifecycle is then driven to destroy by hand
        // so the read record is written before the check.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        opened.get(0).pause().stop().destroy();
        settle();
        // Both the marked page and the page left are in chapter 100201, so the record's cid is
        // "100201".
        assertEquals("100201", ReadRecordDBManager.getInstance().isExist("1002").getCid());

        activity = openFromShelf("1002");
        // Reopening from the shelf restores the whole position array of the page left, not only
        // the chapter.
        assertArrayEquals(left, page(activity).getPosition());
        click(activity, R.id.tv_read_marks);
        // Row 0 of the bookmark list is the single mark made above.
        pickFromList(activity, 0);
        assertArrayEquals(marked, page(activity).getPosition());
    }

    @Test
    public void theToolbarAddsTheBookToTheShelfAndRemovesItOnTheServerWhenSignedIn() {
        ReadActivity activity = open("1003", null);
        // Signed out, the shelf button only stores the book locally, with no toast.
        click(activity, R.id.tv_read_case);
        assertEquals("1003", BookCaseDBManager.getInstance().isExist("1003").getId());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Toggles the book off again so the signed-in half starts from an empty shelf.
        click(activity, R.id.tv_read_case);

        signIn("10001");
        activity = open("1003", null);
        click(activity, R.id.tv_read_case);
        assertEquals("1003", BookCaseDBManager.getInstance().isExist("1003").getId());
        // The server's shelf maps the book id to the chapter being read, here "100301".
        assertEquals("100301", server.read.shelf("10001").get("1003"));
        assertEquals(activity.getString(R.string.text_reader_case_del), ((TextView) activity.findViewById(R.id.tv_read_case)).getText());

        // A second click removes the book both locally and from the server shelf, and the first
        // one switches the button label to the remove text.
        click(activity, R.id.tv_read_case);
        assertNull(BookCaseDBManager.getInstance().isExist("1003"));
        assertFalse(server.read.shelf("10001").containsKey("1003"));
    }

    @Test
    public void aVipChapterNotBoughtAsksToSignInThenToPay() {
        ReadActivity activity = open("1001", "100103");
        assertTrue(widget(activity).isChapterVip());
        // Only a preview of the VIP chapter is cached, shorter than
        // PageFactory.READ_SUBSCRIBE_COUNT.
        assertTrue(CacheManager.getInstance().getChapterFile("1001", 100103).length() < PageFactory.READ_SUBSCRIBE_COUNT);
        tapSubscribe(activity);
        // Signed out, the subscribe tap asks for login with request code 19 instead of paying.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(19, login.requestCode);

        signIn("10002");
        // A fresh reader is opened after signing in; the same tap then leads to PaymentActivity.
        activity = open("1001", "100103");
        tapSubscribe(activity);
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The purchase turns the book's auto-subscription on: the next VIP chapter, fetched ahead, is
     * bought too while the coins cover it (two chapters of 30 here), and opens whole.
     */
    @Test
    public void buyingAVipChapterTakesItsPriceAndShowsItWholeAndTheNextIsAutoSubscribed() {
        ServerState.Account account = signIn("10002");
        account.vipMoney = 60;
        ReadActivity activity = open("1001", "100103");
        assertTrue(widget(activity).isChapterVip());
        tapSubscribe(activity);
        // The success toast and the full chapter text show the purchase took effect at once.
        assertEquals(activity.getString(R.string.text_reader_subscribe_success), ShadowToast.getTextOfLatestToast());
        assertFalse(widget(activity).isChapterVip());
        assertTrue(text("1001", 2).startsWith(page(activity).getHeadLineStr().substring(0, 20)));

        // Capped at 30 taps so a chapter that never ends fails the assertion instead of looping.
        for (int i = 0; i < 30 && page(activity).getChapter().getId() == 100103; i++) tap(activity, 0.9f);
        assertEquals(100104, page(activity).getChapter().getId());
        assertFalse(widget(activity).isChapterVip());
        assertTrue(text("1001", 3).startsWith(page(activity).getHeadLineStr().substring(0, 20)));
        // The balance is a floating value, hence the delta; 60 − 30 − 30 leaves 0.
        assertEquals(0, account.vipMoney, 0);
    }

    /**
     * A second reader (opened from a page, say) is closed: the first one, back in front, still buys.
     */
    @Test
    public void closingASecondReaderLeavesTheFirstOneBuying() {
        ServerState.Account account = signIn("10002");
        account.vipMoney = 30;
        ReadActivity first = open("1001", "100103");
        // Replays the order Android uses when a second activity opens on top and is later
        // finished: the first stops, the second resumes, then pauses, the first restarts and
        // resumes, and only then is the second destroyed.
        opened.get(0).pause().stop();
        open("1002", null);
        opened.get(1).pause();
        opened.get(0).restart().resume();
        opened.get(1).stop().destroy();
        settle();
        // The first reader must still complete a purchase after the second one's teardown.
        tapSubscribe(first);
        assertEquals(0, account.vipMoney, 0);
        assertFalse(widget(first).isChapterVip());
    }

    @Test
    public void aVipMemberReadsAVipChapterWhole() {
        ServerState.Account account = signIn("10002");
        // Order type "2" with an expiry far ahead makes the account a member, so the VIP chapter
        // opens whole and no coins are spent.
        account.orderType = "2";
        account.vipExpiredTime = "2099-12-31 00:00:00";
        ReadActivity activity = open("1001", "100103");
        assertFalse(widget(activity).isChapterVip());
        assertTrue(text("1001", 2).startsWith(page(activity).getHeadLineStr().substring(0, 20)));
        assertEquals(0, account.vipMoney, 0);
    }

    /**
     * Taps the subscribe panel's VIP button, where SubscribeView looks for it.
     */
    private static void tapYear(ReadActivity activity) {
        // Same band as tapSubscribe but 225 dp into it, 85 dp below the subscribe button.
        float y = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPxInt(360) + ScreenUtils.dpToPxInt(225);
        touch(widget(activity), new float[]{ScreenUtils.dpToPxInt(30), ScreenUtils.dpToPxInt(30)}, y);
    }

    @Test
    public void theVipSheetShowsTheRecommendedPackAndChargesIt() {
        signIn("10002");
        ReadActivity activity = open("1001", "100103");
        tapYear(activity);
        RecyclerView packs = activity.findViewById(R.id.recycler_view);
        // The fixture offers one pack; its view holder exists because the sheet has been laid out
        // by settle().
        assertEquals(1, packs.getAdapter().getItemCount());
        View pack = packs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("年度会员", ((TextView) pack.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("128", ((TextView) pack.findViewById(R.id.tv_money)).getText().toString());
        click(activity, R.id.tv_pay);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeDialogActivity.class.getName(), pay.getComponent().getClassName());
        // The recharge screen gets the pack's price and the action name to buy.
        assertEquals(128, pay.getIntExtra("totalMoney", 0));
        assertEquals("vip_year", pay.getStringExtra("action"));
    }

    @Test
    public void aRechargeFromTheSubscribePanelBuysTheChapterAfterwards() {
        ServerState.Account account = signIn("10002");
        ReadActivity activity = open("1001", "100103");
        assertTrue(widget(activity).isChapterVip());
        // Tapping before any coins are added leaves the panel waiting for a recharge; the balance
        // is then raised to 30 and the two recharge events are posted in this order, each followed
        // by settle().
        tapSubscribe(activity);
        account.vipMoney = 30;
        EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_SUCCESS));
        settle();
        EventBus.getDefault().post(new MessageEvent(Constant.RECHARGE_SUCCESS_SUBSCRIBE));
        settle();
        assertEquals(0, account.vipMoney, 0);
        assertFalse(widget(activity).isChapterVip());
    }

    @Test
    public void nightModeAndThemesRecolourThePageAndTheOtherFlipStyleReplacesIt() {
        ReadActivity activity = open("1002", null);
        // x = 2 at mid-height samples page background at the left edge, away from text.
        int y = widget(activity).getHeight() / 2;
        assertEquals(color(activity, R.color.read_theme_0), pixel(activity, 2, y));
        click(activity, R.id.tv_read_night);
        assertEquals(color(activity, R.color.read_theme_8), pixel(activity, 2, y));
        // The second night click turns night mode off, so the theme picked next is what gets
        // drawn.
        click(activity, R.id.tv_read_night);
        ((LinearLayout) activity.findViewById(R.id.ll_read_themes)).getChildAt(2).performClick();
        settle();
        assertEquals(color(activity, R.color.read_theme_2), pixel(activity, 2, y));

        tap(activity, 0.9f);
        int[] position = page(activity).getPosition();
        // The flip-style button swaps the widget for an OverlappedWidget that must keep the same
        // position array.
        click(activity, R.id.tv_read_flip);
        assertTrue(widget(activity) instanceof OverlappedWidget);
        assertArrayEquals(position, page(activity).getPosition());
    }

    @Test
    public void pagesFollowOneAnotherAndAnAbandonedDragStaysPut() {
        ReadActivity activity = open("1004", null);
        PageFactory page = page(activity);
        // Turning back on the book's first page stays at offset 0.
        tap(activity, 0.1f);
        assertEquals(0, page.getPosition()[1]);
        int end = page.getPosition()[2];
        tap(activity, 0.9f);
        assertEquals(end, page.getPosition()[1]);

        int[] here = page.getPosition();
        View w = widget(activity);
        int width = w.getWidth();
        // A drag that goes left and then ends right of where it started abandons the turn, leaving
        // the position unchanged.
        touch(w, new float[]{width * 0.8f, width * 0.3f, width * 0.9f}, w.getHeight() / 2f);
        assertArrayEquals(here, page.getPosition());
        // Ending left of the start turns forward, so the new page begins at the old end offset.
        touch(w, new float[]{width * 0.8f, width * 0.5f, width * 0.3f}, w.getHeight() / 2f);
        assertEquals(here[2], page.getPosition()[1]);
        // A rightward drag turns back to the page recorded in here.
        touch(w, new float[]{width * 0.2f, width * 0.5f, width * 0.7f}, w.getHeight() / 2f);
        assertArrayEquals(here, page.getPosition());
    }

    @Test
    public void aBookmarkDrawsItsRibbonUntilItIsTakenOff() {
        ReadActivity activity = open("1002", null);
        // x sits 100 dp in from the right edge plus 4 px, and y = 4 is at the very top, where the
        // ribbon is drawn.
        int x = widget(activity).getWidth() - ScreenUtils.dpToPxInt(100) + 4;
        int page = color(activity, R.color.read_theme_0);
        assertEquals(page, pixel(activity, x, 4));
        click(activity, R.id.tv_read_mark);
        assertNotEquals(page, pixel(activity, x, 4));
        click(activity, R.id.tv_read_mark);
        assertEquals(page, pixel(activity, x, 4));
        // Removing the mark also empties the static bookmark list SettingManager holds.
        assertTrue(SettingManager.bookMarks.isEmpty());
    }

    @Test
    public void aPurchaseTheServerRefusesLeavesTheChapterUnpaid() {
        ServerState.Account account = signIn("10002");
        // Enough coins while the reader opens, then the balance drops to 10 before the tap, so the
        // server refuses the purchase.
        account.vipMoney = 100;
        ReadActivity activity = open("1001", "100103");
        account.vipMoney = 10;
        tapSubscribe(activity);
        // The toast shows the server's refusal message as sent.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(10, account.vipMoney, 0);
        assertTrue(widget(activity).isChapterVip());
    }

    @Test
    public void leavingKeepsTheChapterInTheReadRecordAndTheShelfRow() {
        RecommendBook book = new RecommendBook();
        book.setId("1004");
        book.setCid("100401");
        // Stores a shelf row on the first chapter so the test can see it move to the chapter
        // reached.
        BookCaseDBManager.getInstance().update(book);
        ReadActivity activity = openFromShelf("1004");
        for (int i = 0; i < 8 && page(activity).getChapter().getId() == 100401; i++) {
            tap(activity, 0.9f);
        }
        // Pause and stop without destroy; the shelf row and read record are expected updated by
        // this point.
        opened.get(0).pause().stop();
        assertEquals("100402", BookCaseDBManager.getInstance().isExist("1004").getCid());
        assertEquals("100402", ReadRecordDBManager.getInstance().isExist("1004").getCid());
    }

    @Test
    public void theBatteryShowsTheLevelTheSystemReports() {
        ReadActivity activity = open("1002", null);
        // Sends a battery broadcast with level 90 to the running reader.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 90));
        settle();
        // A point 15 dp + 2 px + 9 dp from the left and 70 dp + 4 px above the bottom, inside the
        // battery indicator, must be drawn in the battery fill colour.
        int x = ScreenUtils.dpToPxInt(15) + 2 + ScreenUtils.dpToPxInt(9);
        int y = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPxInt(70) - 4;
        assertEquals(color(activity, R.color.battery_level), pixel(activity, x, y));
    }
}
