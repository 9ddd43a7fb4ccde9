/*
 * Pages one book's comments in three tabbed fragments, one per comment type, and lets the user
 * post a new comment. The book id from the intent drives both requests: initData asks
 * BookDetailPresenter for the book, whose detail becomes the title and is handed to every
 * fragment, and onClick sends a checked comment through addTopic. The header count follows the
 * selected page by asking that page's fragment for its total.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.BookDetail;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.BookCaseFragmentAdapter;
import com.galrezo.reader.ui.contract.BookDetailContract;
import com.galrezo.reader.ui.fragment.BookCommentFragment;
import com.galrezo.reader.ui.presenter.BookDetailPresenter;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.views.TitleLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * A book's comments ("BookId"): all, digest and the author's, a tab each, under a bar with the
 * count of the tab shown; below, a box to write one (signed in only).
 */
public class BookCommentActivity extends BaseActivity<BookDetailPresenter> implements BookDetailContract.View, View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the live comment screen or
     * null when none exists.
     */
    private static BookCommentActivity instance;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.comment_count_tv)
    TextView tvCommentCount;
    @BindView(R.id.comment_tabs)
    TabLayout tabLayout;
    @BindView(R.id.comment_pager)
    ViewPager viewPager;
    @BindView(R.id.comment_et)
    EditText commentEt;
    @BindView(R.id.comment_send_tv)
    TextView sendTv;

    /**
     * One fragment per comment type in tab order (0 all, 1 digest, 2 author), so a pager position
     * indexes straight into this list; it is filled once in configViews.
     */
    private final List<BookCommentFragment> fragments = new ArrayList<>();
    /**
     * Read from the launching intent in configViews; initData and onClick send it as "bid", so
     * configViews must run before either of them.
     */
    private String bookId;

    public static BookCommentActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_book_comment);
    }

    @Override
    public void configViews() {
        initPresenter(new BookDetailPresenter(this));
        titleLayout.getTitleTv().setText(R.string.text_book_comment);
        bookId = getIntent().getStringExtra(Constant.INTENT_BOOK_ID);
        String[] types = {Constant.COMMENT_ALL, Constant.COMMENT_DIGSET, Constant.COMMENT_AUTHOR};
        int[] titles = {R.string.text_comment_all, R.string.text_comment_digest, R.string.text_comment_author};
        List<Fragment> pages = new ArrayList<>();
        // Each fragment gets the book id, its comment type and its tab title in its arguments;
        // pages and fragments receive the same objects in the same order.
        for (int i = 0; i < types.length; i++) {
            BookCommentFragment fragment = new BookCommentFragment();
            Bundle args = new Bundle();
            args.putString(Constant.INTENT_BOOK_ID, bookId);
            args.putString(Constant.COMMENT_TYPE, types[i]);
            args.putString("text", getString(titles[i]));
            fragment.setArguments(args);
            fragments.add(fragment);
            pages.add(fragment);
        }
        viewPager.setAdapter(new BookCaseFragmentAdapter(getSupportFragmentManager(), pages));
        // With three pages a limit of 2 keeps every page alive from any position, so each fragment
        // in the list can be asked for its total and handed the book detail.
        viewPager.setOffscreenPageLimit(types.length - 1);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bookId);
        mPresenter.getBookInfo(params);
    }

    @Override
    public void bindEvent() {
        sendTv.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTvCommentCount(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Signed-out users get a hint and are sent to sign in; the typed text stays in the box.
        if (!SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
            ToastUtils.showToast(R.string.text_comment_login);
            baseStartActivity(LoginActivity.class);
            return;
        }
        // Trimmed before the check, so a box holding only spaces counts as empty and nothing is
        // sent.
        String contents = commentEt.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            ToastUtils.showToast(R.string.text_comment_hint);
            return;
        }
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bookId);
        params.put("contents", contents);
        mPresenter.addTopic(params);
    }

    /**
     * Shows the comment count of the tab at index.
     */
    public void setTvCommentCount(int index) {
        // Index must be 0 to 2; getTotal is read from the fragment at that position and formatted
        // into the count string.
        tvCommentCount.setText(getString(R.string.text_comment_count, fragments.get(index).getTotal()));
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void showBookDetail(BookDetail bookDetail) {
        titleLayout.getTitleTv().setText(bookDetail.getBook().getBooktitle());
        for (BookCommentFragment fragment : fragments) {
            // The detail goes both into each fragment's arguments and straight to the fragment
            // itself.
            fragment.getArguments().putParcelable(Constant.INTENT_BOOK_DETAIL, bookDetail);
            fragment.setBookDetail(bookDetail);
        }
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showAddTopic() {
        // After a post is accepted the box is cleared, and a REFRESH_COMMENT event is posted on
        // the default bus for its subscribers.
        commentEt.setText("");
        ToastUtils.showToast(R.string.text_comment_success);
        EventBus.getDefault().post(new MessageEvent(Constant.REFRESH_COMMENT));
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unSubscribe();
        // Cleared only when it still points here, so a newer comment screen created before this
        // one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
