/*
 * Robolectric tests that drive the book screens (detail, search, ranking, recommendations and
 * comments) against the server from ServerTestBase, and check what each screen lists or opens.
 * Each test builds an activity and calls idle() so queued replies are handled. It then reads the
 * list text through rows(), which forces a layout so the RecyclerView has child views. Search
 * history is kept in SharedPreferencesUtil, so the search test depends on the order of its two
 * searches. The comment tests change the sign-in state partway through and compare the lists
 * before and after.
 */
package com.galrezo.reader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.ServerTestBase;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BookPagesTest extends ServerTestBase {

    /**
     * Builds an intent that carries only the book id extra; the tests use 1001 to 1005 as known
     * books and 9999 as an unknown one.
     */
    private static Intent bookIntent(String bid) {
        return new Intent().putExtra(Constant.INTENT_BOOK_ID, bid);
    }

    /**
     * The text of view id in each row the list shows, laid out tall enough for all rows.
     */
    private static List<String> rows(RecyclerView list, int id) {
        // The list only has child views after a measure and layout, so it is sized at 1080 by
        // 20000 pixels with EXACTLY specs; any rows below 20000 pixels would not be bound and
        // would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        // Children are read in index order, which the assertions treat as the display order.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    private static void click(View view) {
        // Idling after the click lets any request or posted work the click started finish before
        // the caller reads the screen.
        view.performClick();
        idle();
    }

    /**
     * Reads the book id from the intent the given activity started for the given screen class.
     */
    private static String startedBookId(Activity from, Class<?> screen) {
        return started(from, screen).getStringExtra(Constant.INTENT_BOOK_ID);
    }

    /**
     * Each call builds a fresh search screen, but the history it writes persists in shared
     * preferences across calls.
     */
    private SelectSearchActivity search(String keyword) {
        SelectSearchActivity activity = Robolectric.buildActivity(SelectSearchActivity.class).setup().get();
        idle();
        activity.mTitleTextCenter.setText(keyword);
        click(activity.mSelectSearchTv);
        return activity;
    }

    /**
     * Reads the fragment at index tab in the fragment manager; for book 1001, tab 0 holds all 5
     * comments and the later tabs hold subsets of 2 and 1.
     */
    private static List<String> commentsOf(BookCommentActivity activity, int tab) {
        View page = activity.getSupportFragmentManager().getFragments().get(tab).getView();
        return rows(page.findViewById(R.id.swipe_target), R.id.comment_contents_tv);
    }

    @Test
    public void detailShowsTheBookOrTheError() {
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, bookIntent("1001")).setup().get();
        idle();
        assertEquals("长河落日", text(activity, R.id.detail_title_tv));
        assertEquals("林远舟", text(activity, R.id.detail_author_tv));
        assertEquals("5条评论", text(activity, R.id.detail_comment_tv));
        assertEquals("连载", text(activity, R.id.detail_state_tv));

        // An id the server does not know shows the error text and hides the content view.
        activity = Robolectric.buildActivity(BookDetailActivity.class, bookIntent("9999")).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_error_tv).getVisibility());
        assertEquals("书籍不存在", text(activity, R.id.detail_error_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.detail_content).getVisibility());
    }

    @Test
    public void searchListsMatchesKeepsHistoryAndShowsEmpty() {
        // "剑" matches two titles, and the keyword becomes the first history label.
        SelectSearchActivity activity = search("剑");
        assertEquals(Arrays.asList("青锋问剑", "剑指苍穹"), rows(activity.mSwipeTarget, R.id.choice_book_title_tv));
        assertEquals("剑", ((TextView) activity.mLabellayout2.getChildAt(0)).getText().toString());

        activity = search("不存在的书");
        assertEquals(View.VISIBLE, activity.mRlNodataView.getVisibility());
        // History is stored newest first, so the later search comes before "剑"; a search that
        // found nothing is still kept.
        assertEquals(Arrays.asList("不存在的书", "剑"), Arrays.asList(SharedPreferencesUtil.getInstance().getObject("search_history", String[].class)));

        // Deleting clears the labels and hides the section; rebuilding the screen afterwards shows
        // that the clearing was stored and not just removed from the view.
        click(activity.mSelectSearchDelete);
        assertEquals(0, activity.mLabellayout2.getChildCount());
        assertEquals(View.GONE, activity.mSelectSearchHistory.getVisibility());
        activity = Robolectric.buildActivity(SelectSearchActivity.class).setup().get();
        assertEquals(0, activity.mLabellayout2.getChildCount());
    }

    @Test
    public void rankingListsChartsInTheirOrder() {
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        idle();
        RecyclerView left = activity.findViewById(R.id.ranking_left_rv);
        RecyclerView right = activity.findViewById(R.id.ranking_right_rv);
        // The left column lists three charts, and the right column starts in the first chart's
        // order.
        assertEquals(Arrays.asList("人气榜", "收藏榜", "推荐榜"), rows(left, R.id.ranking_left_tv));
        assertEquals(Arrays.asList("青锋问剑", "长河落日", "剑指苍穹", "星海拾光", "晚风与你"),
                rows(right, R.id.rankinglist_right_book_title_tv));

        // Tapping the second chart reorders the books and moves the colour marker from row 0 to
        // row 1.
        click(left.getChildAt(1).findViewById(R.id.ranking_left_tv));
        assertEquals(Arrays.asList("晚风与你", "星海拾光", "长河落日", "剑指苍穹", "青锋问剑"),
                rows(right, R.id.rankinglist_right_book_title_tv));
        assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.ranking_color).getVisibility());
        assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.ranking_color).getVisibility());
    }

    @Test
    public void moreRecommendationsPageUntilAShortPage() {
        RecommondBookActivity activity = Robolectric.buildActivity(RecommondBookActivity.class).setup().get();
        idle();
        assertEquals(20, rows(activity.mSwipeTarget, R.id.choice_book_title_tv).size());

        // Load-more appends a page of 4 for a total of 24; the first title is unchanged, so the
        // page was appended and did not replace the list.
        activity.mSwipeToLoadLayout.setLoadingMore(true);
        idle();
        List<String> titles = rows(activity.mSwipeTarget, R.id.choice_book_title_tv);
        assertEquals(24, titles.size());
        assertEquals("长河落日", titles.get(0));

        // A further load-more after that short page leaves the list at 24 and turns the loading
        // indicator off.
        activity.mSwipeToLoadLayout.setLoadingMore(true);
        idle();
        assertEquals(24, rows(activity.mSwipeTarget, R.id.choice_book_title_tv).size());
        assertFalse(activity.mSwipeToLoadLayout.isLoadingMore());
    }

    @Test
    public void commentTabsListTheirKindAndOnlySignedInUsersWrite() {
        // The controller is kept so the activity can be destroyed at the end of the test.
        ActivityController<BookCommentActivity> controller = Robolectric.buildActivity(BookCommentActivity.class, bookIntent("1001")).setup();
        BookCommentActivity activity = controller.get();
        idle();
        assertEquals(5, commentsOf(activity, 0).size());
        assertEquals(Arrays.asList("谢谢大家的支持，第三卷下周开始更新。", "渡口那一章写得真好，读完久久不能平静。"), commentsOf(activity, 1));
        assertEquals(Arrays.asList("谢谢大家的支持，第三卷下周开始更新。"), commentsOf(activity, 2));
        assertEquals("5条评论", text(activity, R.id.comment_count_tv));

        ((EditText) activity.findViewById(R.id.comment_et)).setText("写得好");
        // While signed out, sending shows the login toast, opens LoginActivity and adds nothing.
        click(activity.findViewById(R.id.comment_send_tv));
        assertEquals(activity.getString(R.string.text_comment_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, commentsOf(activity, 0).size());

        // After the sign-in the same text is sent again; it appears at the top of tab 0, and both
        // the list and the label go from 5 to 6.
        signIn("10001");
        click(activity.findViewById(R.id.comment_send_tv));
        assertEquals("写得好", commentsOf(activity, 0).get(0));
        assertEquals(6, commentsOf(activity, 0).size());
        assertEquals("6条评论", text(activity, R.id.comment_count_tv));
        controller.destroy();
    }

    @Test
    public void tapsOpenTheirPages() {
        SelectSearchActivity activity = Robolectric.buildActivity(SelectSearchActivity.class).setup().get();
        idle();
        assertEquals(5, activity.mLabellayout.getChildCount());
        // Tapping the second of the five labels fills the search field with that word and runs the
        // search.
        click(activity.mLabellayout.getChildAt(1));
        assertEquals("星海", activity.mTitleTextCenter.getText().toString());
        assertEquals(Arrays.asList("星海拾光"), rows(activity.mSwipeTarget, R.id.choice_book_title_tv));

        activity = search("林远舟");
        assertEquals(Arrays.asList("长河落日", "剑指苍穹"), rows(activity.mSwipeTarget, R.id.choice_book_title_tv));
        // Searching by author returns both of that author's books, and tapping the second row
        // opens the detail for 1005.
        click(activity.mSwipeTarget.getChildAt(1).findViewById(R.id.rl_all));
        assertEquals("1005", startedBookId(activity, BookDetailActivity.class));

        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class).setup().get();
        idle();
        RecyclerView right = rank.findViewById(R.id.ranking_right_rv);
        // Called only for its layout side effect, so that the first child exists to be clicked.
        rows(right, R.id.rankinglist_right_book_title_tv);
        click(right.getChildAt(0).findViewById(R.id.rl_all));
        assertEquals("1003", startedBookId(rank, BookDetailActivity.class));

        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, bookIntent("1002")).setup().get();
        idle();
        click(detail.findViewById(R.id.detail_comment_tv));
        assertEquals("1002", startedBookId(detail, BookCommentActivity.class));
    }

    @Test
    public void searchOfflineShowsTheNoNetView() {
        // While offline the no-network view shows and the no-data view stays hidden, so the two
        // empty states are told apart.
        server.setOffline(true);
        SelectSearchActivity activity = search("剑");
        assertEquals(View.VISIBLE, activity.mRlNonetView.getVisibility());
        assertEquals(View.GONE, activity.mRlNodataView.getVisibility());
    }

    @Test
    public void aStaleSignInIsRefusedAndTheDetailCountsNewComments() {
        // The prefs claim a sign-in but carry a token the server rejects; sending is refused with
        // "请先登录" and nothing is added.
        SharedPreferencesUtil.getInstance().putBoolean(Constant.IS_LOGIN, true);
        SharedPreferencesUtil.getInstance().putString("uid", "10001");
        SharedPreferencesUtil.getInstance().putString("token", "expired");
        ActivityController<BookCommentActivity> controller = Robolectric.buildActivity(BookCommentActivity.class, bookIntent("1003")).setup();
        BookCommentActivity activity = controller.get();
        idle();
        assertEquals(View.VISIBLE, activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tvCommentEmpty).getVisibility());
        ((EditText) activity.findViewById(R.id.comment_et)).setText("好看");
        click(activity.findViewById(R.id.comment_send_tv));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, commentsOf(activity, 0).size());

        // After signing in as 10002 the resend succeeds, and a fresh detail screen then counts 1
        // comment.
        signIn("10002");
        click(activity.findViewById(R.id.comment_send_tv));
        assertEquals("好看", commentsOf(activity, 0).get(0));

        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, bookIntent("1003")).setup().get();
        idle();
        assertEquals("1条评论", text(detail, R.id.detail_comment_tv));

        // Emptying the book's comments on the server and posting "RefreshComment" makes the open
        // comment screen reload and show its empty view again.
        server.books.comments.remove("1003");
        EventBus.getDefault().post(new MessageEvent("RefreshComment"));
        idle();
        assertEquals(0, commentsOf(activity, 0).size());
        assertEquals(View.VISIBLE, activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tvCommentEmpty).getVisibility());
        controller.destroy();
    }
}
