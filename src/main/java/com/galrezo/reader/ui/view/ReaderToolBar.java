/*
 * Builds the reading page's overlay from one layout: the top and bottom bars, a list shared by the
 * chapter catalog and the bookmarks, eight theme swatches and a chapter seek bar. It reaches the
 * reading screen by casting its context to ReadActivity, and reaches the page through pageWidget,
 * which setPageWidget supplies. Until that call the chapter list is empty and the mark, flip and
 * font actions do nothing. Shelf state comes from BookCaseDBManager, bookmarks from the static
 * SettingManager.bookMarks list, and styles from shared preferences.
 */
package com.galrezo.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.Chapters;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.support.BookMark;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.db.ReadRecordDBManager;
import com.galrezo.reader.manager.SettingManager;
import com.galrezo.reader.manager.ThemeManager;
import com.galrezo.reader.ui.activity.BookCommentActivity;
import com.galrezo.reader.ui.activity.PaymentActivity;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.view.readview.BaseReadView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.ReadSharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading page's bars, shown and hidden by a tap in the middle: back, comments, bookmark,
 * shelf and top-up above; the chapter bar, font size, themes, chapter list, bookmarks, night
 * mode and flip style below.
 */
public class ReaderToolBar extends FrameLayout implements View.OnClickListener {
    /**
     * Preferences key that, once true, keeps the rating prompt from appearing again when the
     * reader is left.
     */
    private static final String FIVE_STAR_SHOWN = "five_star_grade_shown";
    private final View llTop;
    private final View llBottom;
    private final ListView lvList;
    private final TextView tvComment;
    private final TextView tvMark;
    private final TextView tvCase;
    private final TextView tvVip;
    private final TextView tvNight;
    private final TextView tvFlip;
    private final SeekBar sbChapter;
    /**
     * Null until setPageWidget. Every use either checks it or sits in a path entered only when it
     * is set.
     */
    private BaseReadView pageWidget;
    /**
     * While this is null, the shelf button's click does nothing.
     */
    private RecommendBook book;
    /**
     * Holds the bookmarks currently listed in lvList, or null when the list shows chapters. The
     * item click uses it to decide what a row means.
     */
    private List<BookMark> listedMarks;

    public ReaderToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_reader_toolbar, this);
        llTop = findViewById(R.id.ll_read_top);
        llBottom = findViewById(R.id.ll_read_bottom);
        lvList = findViewById(R.id.lv_read_list);
        tvComment = findViewById(R.id.tv_read_comment);
        tvMark = findViewById(R.id.tv_read_mark);
        tvCase = findViewById(R.id.tv_read_case);
        tvVip = findViewById(R.id.tv_read_vip);
        tvNight = findViewById(R.id.tv_read_night);
        tvFlip = findViewById(R.id.tv_read_flip);
        sbChapter = findViewById(R.id.sb_read_chapter);
        // Every button goes to onClick, which tells them apart by id.
        for (int id : new int[]{R.id.tv_read_back, R.id.tv_read_comment, R.id.tv_read_mark, R.id.tv_read_case, R.id.tv_read_vip,
                R.id.tv_font_minus, R.id.tv_font_plus, R.id.tv_read_catalog, R.id.tv_read_marks, R.id.tv_read_night, R.id.tv_read_flip}) {
            findViewById(id).setOnClickListener(this);
        }
        LinearLayout themes = findViewById(R.id.ll_read_themes);
        // One equal-width swatch per theme index 0 to 7, each 28dp tall with 3dp side margins. A
        // tap saves the index as the read theme before asking the activity to switch to it.
        for (int i = 0; i < 8; i++) {
            View theme = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ScreenUtils.dpToPxInt(28), 1);
            params.setMargins(ScreenUtils.dpToPxInt(3), 0, ScreenUtils.dpToPxInt(3), 0);
            theme.setBackgroundColor(ThemeManager.getThemeColor(i));
            final int index = i;
            theme.setOnClickListener(v -> {
                SettingManager.getInstance().saveReadTheme(index);
                reader().changedMode(false, index);
            });
            themes.addView(theme, params);
        }
        // Row positions match the adapter built in showList, so a position indexes either
        // listedMarks or the chapters list. A bookmark restores its saved position, a chapter
        // jumps by its id, and either way the bars are then hidden.
        lvList.setOnItemClickListener((parent, view, position, id) -> {
            if (listedMarks != null) {
                reader().setPosition(listedMarks.get(position));
            } else {
                reader().jumpToChapter(chapters().get(position).getId());
            }
            reader().hideReadBar();
        });
        sbChapter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the release jumps, so dragging does not load every chapter passed on the way.
            // The progress is clamped to the last index: with 50 chapters, a progress of 60 jumps
            // to index 49.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                List<Chapters> list = chapters();
                // With an empty list, as before setPageWidget, a release does nothing.
                if (!list.isEmpty()) {
                    reader().jumpToChapter(list.get(Math.min(seekBar.getProgress(), list.size() - 1)).getId());
                }
            }
        });
    }

    /**
     * Every call into the reading screen goes through this cast, so the host context must be a
     * ReadActivity or the first such call throws ClassCastException.
     */
    private ReadActivity reader() {
        return (ReadActivity) getContext();
    }

    private List<Chapters> chapters() {
        // Returns a new empty list before a page widget exists, so callers can iterate or size the
        // result without a null check.
        return pageWidget == null ? new ArrayList<>() : pageWidget.getPagefactory().getChaptersList();
    }

    /**
     * Keeps the top bar clear of the status bar or the notch.
     */
    public void setTopViewHeight() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // A notch takes precedence over the status bar. The stored height is used as pixel
        // padding, falling back to 72 or 24 when none is stored.
        int top = prefs.getBoolean("has_notch", false) ? prefs.getInt("notch_height", 72) : prefs.getInt("status_bar_height", 24);
        llTop.setPadding(0, top, 0, 0);
    }

    /**
     * This also hides the catalog or bookmark list, and showReadBar leaves that list hidden, so
     * reopening the bars does not bring it back.
     */
    public void hideReadBar() {
        llTop.setVisibility(GONE);
        llBottom.setVisibility(GONE);
        lvList.setVisibility(GONE);
    }

    public void showReadBar() {
        llTop.setVisibility(VISIBLE);
        llBottom.setVisibility(VISIBLE);
        // Each showing refreshes the mark and night labels and sets the flip label from the stored
        // style, where 0 gives the curl text. It then binds the seek bar to the page factory
        // again.
        updateBookMark();
        setTheme();
        tvFlip.setText(ReadSharedPreferencesUtil.getInstance().getInt(Constant.FLIP_STYLE, 0) == 0
                ? R.string.text_reader_flip_curl : R.string.text_reader_flip_cover);
        if (pageWidget != null) {
            pageWidget.getPagefactory().setSeekBar(sbChapter);
        }
    }

    /**
     * Offers the mode the reader is not in.
     */
    public void setTheme() {
        tvNight.setText(SettingManager.getInstance().getNight() ? R.string.text_reader_day : R.string.text_reader_night);
    }

    public void setPageWidget(BaseReadView pageWidget) {
        this.pageWidget = pageWidget;
        pageWidget.getPagefactory().setSeekBar(sbChapter);
        updateBookMark();
    }

    public void setTvCommentCount(int count) {
        tvComment.setText(getContext().getString(R.string.text_reader_comment, count));
    }

    /**
     * The top-up button is offered to a signed-in user who has no VIP.
     */
    public void refVipBtn() {
        UserInfo user = reader().getUserInfo();
        // A null user hides the button, just as a paying user does.
        tvVip.setVisibility(user != null && !user.isPaying() ? VISIBLE : GONE);
    }

    public void updateBookMark() {
        // The current read position is the key SettingManager looks up; with no page widget the
        // page counts as unmarked.
        boolean marked = pageWidget != null && SettingManager.getInstance().isMark(pageWidget.getReadPos());
        tvMark.setText(marked ? R.string.text_reader_mark_del : R.string.text_reader_mark_add);
    }

    /**
     * The book being read; save stores its reading record and, when it is on the shelf, its row.
     */
    public void setRecommendBook(RecommendBook book, boolean save) {
        this.book = book;
        // A null book is still stored, which makes the shelf button inert, but the label keeps its
        // old text.
        if (book == null) return;
        // Shelf membership is read before saving, so a book that is not on the shelf only gets its
        // reading record updated and is not added to the shelf.
        boolean onShelf = BookCaseDBManager.getInstance().isExist(book.getId()) != null;
        if (save) {
            ReadRecordDBManager.getInstance().update(book);
            if (onShelf) BookCaseDBManager.getInstance().update(book);
        }
        tvCase.setText(onShelf ? R.string.text_reader_case_del : R.string.text_reader_case_add);
    }

    /**
     * Leaves the reader; the first time a reader leaves after reading on past the chapter they
     * started at, the rating prompt comes first.
     */
    public void fiveStarGrade() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Leaves at once when there is no page widget, when the page factory's isFlip is false, or
        // when the prompt has been shown before.
        if (pageWidget == null || !pageWidget.getPagefactory().isFlip() || prefs.getBoolean(FIVE_STAR_SHOWN)) {
            reader().finish();
            return;
        }
        // The flag is set before the dialog is shown, so even a prompt that is dismissed at once
        // will not return.
        prefs.putBoolean(FIVE_STAR_SHOWN, true);
        StoreGradeView view = new StoreGradeView(getContext());
        // Whatever dismisses the dialog also finishes the reader, so the user still leaves after
        // the prompt.
        DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(new ViewHolder(view))
                .setOnClickListener(view.onClickListener)
                .setContentBackgroundResource(R.color.transparent)
                .setOnDismissListener(d -> reader().finish())
                .setGravity(Gravity.CENTER)
                .create();
        // The content view receives the created dialog, and the dialog routes clicks to that
        // view's own listener.
        view.setData(dialog);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks on the mark, shelf and flip buttons do nothing when the page widget or the book
        // they need is missing.
        int id = v.getId();
        if (id == R.id.tv_read_back) {
            reader().onBackPressed();
        } else if (id == R.id.tv_read_comment) {
            getContext().startActivity(new Intent(getContext(), BookCommentActivity.class).putExtra(Constant.INTENT_BOOK_ID, reader().getBookId()));
        } else if (id == R.id.tv_read_vip) {
            getContext().startActivity(new Intent(getContext(), PaymentActivity.class));
        } else if (id == R.id.tv_read_mark && pageWidget != null) {
            toggleBookMark();
        } else if (id == R.id.tv_read_case && book != null) {
            toggleBookCase();
        } else if (id == R.id.tv_font_minus || id == R.id.tv_font_plus) {
            // Each press adds or subtracts dpToPxInt(2), and the result must stay between
            // dpToPxInt(12) and dpToPxInt(30). If those values are 6, 36 and 90, a size of 84
            // rises to 90, but a further press would reach 96, so it is refused and nothing is
            // saved.
            int size = SettingManager.getInstance().getReadFontSize() + (id == R.id.tv_font_plus ? 1 : -1) * ScreenUtils.dpToPxInt(2);
            if (pageWidget != null && size >= ScreenUtils.dpToPxInt(12) && size <= ScreenUtils.dpToPxInt(30)) {
                SettingManager.getInstance().saveFontSize(size);
                pageWidget.setFontSize(size);
            }
        } else if (id == R.id.tv_read_catalog || id == R.id.tv_read_marks) {
            showList(id == R.id.tv_read_marks);
        } else if (id == R.id.tv_read_night) {
            // Asks the activity for the opposite of the stored night setting, passing -1 where a
            // theme swatch passes its index.
            reader().changedMode(!SettingManager.getInstance().getNight(), -1);
        } else if (id == R.id.tv_read_flip && pageWidget != null) {
            changeFlipStyle();
        }
    }

    private void toggleBookMark() {
        int[] pos = pageWidget.getReadPos();
        BookMark mark = SettingManager.getInstance().getMark(pos);
        // The static list may not be loaded yet. The returned value is ignored, so the code relies
        // on this call filling the list for this book before it adds or removes a mark.
        if (SettingManager.bookMarks == null) {
            SettingManager.getInstance().getBookMarks(reader().getBookId());
        }
        if (mark != null) {
            SettingManager.bookMarks.remove(mark);
        } else {
            Chapters chapter = pageWidget.getChapter();
            // A missing chapter gives an empty title, and the description is the page's head-line
            // text with every @ removed.
            SettingManager.bookMarks.add(new BookMark(pos[0], chapter == null ? "" : chapter.getTitle(), pos[1], pos[2],
                    pageWidget.getPagefactory().getHeadLineStr().replace("@", "")));
        }
        // Posting READER_VIEW_BOOK_MARK lets other subscribers react to the change; this bar then
        // refreshes its own label.
        EventBus.getDefault().post(new MessageEvent(Constant.READER_VIEW_BOOK_MARK));
        updateBookMark();
    }

    /**
     * Signed out, the shelf is kept on this device only.
     */
    private void toggleBookCase() {
        boolean signedIn = SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN);
        // Membership is read from the database rather than from the button label. The local change
        // comes first, and the activity's server call follows only when the user is signed in.
        if (BookCaseDBManager.getInstance().isExist(book.getId()) != null) {
            BookCaseDBManager.getInstance().delete(book.getId());
            if (signedIn) reader().delBookCase(book.getId());
        } else {
            // Before the book is saved and sent, the first read-position value is stored in it as
            // its cid.
            if (pageWidget != null) book.setCid(String.valueOf(pageWidget.getReadPos()[0]));
            BookCaseDBManager.getInstance().update(book);
            if (signedIn) reader().addBookCase(book.getId(), book.getCid());
        }
        // Re-reads the shelf state to relabel the button, without saving the book again.
        setRecommendBook(book, false);
    }

    private void showList(boolean marks) {
        List<String> items = new ArrayList<>();
        // The bookmark branch keeps a reference to the static list, so later changes to that list
        // affect what a row position selects but not the text the adapter shows.
        listedMarks = marks ? SettingManager.bookMarks : null;
        // If the bookmarks were never loaded, the list opens empty.
        if (marks && listedMarks != null) {
            for (BookMark mark : listedMarks) items.add(mark.getTitle() + "\n" + mark.getDesc());
        } else if (!marks) {
            for (Chapters chapter : chapters()) items.add(chapter.getTitle());
        }
        lvList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        lvList.setVisibility(VISIBLE);
    }

    /**
     * Puts the other flip style's page in place, open at the same page.
     */
    private void changeFlipStyle() {
        ReadSharedPreferencesUtil prefs = ReadSharedPreferencesUtil.getInstance();
        // Toggles between style 0 and 1; any other stored value becomes 1 on this press, since
        // only 0 maps to 1... any value other than 0 becomes 0.
        prefs.putInt(Constant.FLIP_STYLE, prefs.getInt(Constant.FLIP_STYLE, 0) == 0 ? 1 : 0);
        int[] pos = pageWidget.getReadPos();
        // Progress is saved before the widget is rebuilt, so the new page opens at the same
        // position.
        SettingManager.getInstance().saveReadProgress(reader().getBookId(), pos[0], pos[1], pos[2], SettingManager.getInstance().getIsCn());
        reader().initPagerWidget();
        reader().showChapterRead(null, true);
        // Refreshes the bars so the flip label shows the new style.
        showReadBar();
    }
}
