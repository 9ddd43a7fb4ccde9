/*
 * Shows one book's detail fetched through BookDetailPresenter and opens the comment or reading
 * screen for it. initData sends the book id read in configViews; a success fills the content view
 * and hides the error text, and an error does the reverse, so once a reply arrives only one of the
 * two is visible. The comment-count and read buttons both forward the same book id, and the read
 * button also adds the saved chapter.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.BookDetail;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.manager.SettingManager;
import com.galrezo.reader.ui.contract.BookDetailContract;
import com.galrezo.reader.ui.presenter.BookDetailPresenter;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.utils.GlideUtils;
import com.zaldavia.dev.libs.views.TitleLayout;

import java.util.Map;

import butterknife.BindView;

/**
 * A book's page, by the "BookId" extra: cover, title, author, category, state, length, latest
 * chapter and its update, and the comment count, which opens the book's comments.
 */
public class BookDetailActivity extends BaseActivity<BookDetailPresenter> implements BookDetailContract.View, View.OnClickListener {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.detail_content)
    View contentView;
    @BindView(R.id.detail_cover_iv)
    ImageView coverIv;
    @BindView(R.id.detail_title_tv)
    TextView titleTv;
    @BindView(R.id.detail_author_tv)
    TextView authorTv;
    @BindView(R.id.detail_tclass_tv)
    TextView tclassTv;
    @BindView(R.id.detail_state_tv)
    TextView stateTv;
    @BindView(R.id.detail_length_tv)
    TextView lengthTv;
    @BindView(R.id.detail_last_tv)
    TextView lastTv;
    @BindView(R.id.detail_comment_tv)
    TextView commentTv;
    @BindView(R.id.detail_error_tv)
    TextView errorTv;
    @BindView(R.id.detail_read_tv)
    TextView readTv;

    /**
     * Taken from the launching intent; it is null when the extra is missing.
     */
    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
    }

    @Override
    public void configViews() {
        initPresenter(new BookDetailPresenter(this));
        titleLayout.getTitleTv().setText(R.string.text_book_detail);
        bookId = getIntent().getStringExtra(Constant.INTENT_BOOK_ID);
    }

    @Override
    public void initData() {
        Map<String, String> params = AbsHashParams.getMap();
        // A missing id is sent as an empty string instead of null, so the request still goes out.
        params.put("bid", bookId == null ? "" : bookId);
        mPresenter.getBookInfo(params);
    }

    @Override
    public void bindEvent() {
        commentTv.setOnClickListener(this);
        readTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the comment and read views get this listener, so any other id does nothing.
        if (v.getId() == R.id.detail_comment_tv) {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.INTENT_BOOK_ID, bookId);
            baseStartActivity(BookCommentActivity.class, bundle);
        } else if (v.getId() == R.id.detail_read_tv) {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.INTENT_BOOK_ID, bookId);
            // Opens at the chapter the book was left at (0, none: the first).
            bundle.putString(Constant.INTENT_BOOK_CID, String.valueOf(SettingManager.getInstance().getChapter(bookId)));
            baseStartActivity(ReadActivity.class, bundle);
        }
    }

    @Override
    public void showBookDetail(BookDetail bookDetail) {
        BookDetail.Book book = bookDetail.getBook();
        errorTv.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        titleTv.setText(book.getBooktitle());
        authorTv.setText(book.getAuthor());
        tclassTv.setText(book.getTclass());
        // State 9 shows text_end; any other value, such as 0 or 1, shows text_lz.
        stateTv.setText(book.getState() == 9 ? R.string.text_end : R.string.text_lz);
        lengthTv.setText(getString(R.string.text_book_length, book.getBookLength()));
        // The last-chapter line takes two format arguments: the chapter title, then its update
        // time.
        lastTv.setText(getString(R.string.text_book_last, book.getLastUpdateTitle(), book.getLastUpdate()));
        commentTv.setText(getString(R.string.text_comment_count, bookDetail.getTopic_count()));
        // The cover path from the server is appended to the resource base URL before loading into
        // coverIv.
        GlideUtils.load(Constant.API_BASE_RES_URL + book.getCover(), R.mipmap.yk_book_image, 0, null, coverIv);
    }

    @Override
    public void showError(String message) {
        contentView.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
        // A null message falls back to the network-error text.
        errorTv.setText(message != null ? message : getString(R.string.text_network_error));
    }

    /**
     * This screen never calls addTopic, so the posting callback of the shared contract has nothing
     * to do.
     */
    @Override
    public void showAddTopic() {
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
        // Presenter subscriptions are released before super.onDestroy tears the activity down.
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
