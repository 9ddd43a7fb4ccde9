/*
 * Runs the reading screen for one book: it takes a book from the launching intent, gets its
 * chapter list from an in-process cache or from the presenter, and asks the presenter for chapter
 * contents. Contents arrive through presenter callbacks such as showChapterRead, are written to
 * files on a thread pool, and reach the page widget through a main-thread Handler that first
 * initialises the widget and on later calls jumps it to currentChapter. ReadListener receives
 * page-widget events (chapter loads, flips, taps, link clicks) and sends further chapter requests,
 * so currentChapter, mChapterList and userInfo are written from both sides. setRecommendBook uses
 * mChapterList and mPresenter, both created in configViews, so configViews has to run before
 * initData.
 */
package com.galrezo.reader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.LogUtils;
import com.zaldavia.dev.libs.utils.ReadSharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ThreadPoolUtils;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.galrezo.reader.ReaderBottomBanner;
import com.galrezo.reader.bean.BookCasePayModule;
import com.galrezo.reader.bean.BookChapters;
import com.galrezo.reader.bean.BookDetail;
import com.galrezo.reader.bean.ChapterContents;
import com.galrezo.reader.bean.ChapterRead;
import com.galrezo.reader.bean.Chapters;
import com.galrezo.reader.bean.NewAdvertInfo;
import com.galrezo.reader.bean.PackYearData;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.bean.SpecialInfo;
import com.galrezo.reader.bean.UserInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.bean.support.BookMark;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.manager.CacheManager;
import com.galrezo.reader.manager.SettingManager;
import com.galrezo.reader.manager.ThemeManager;
import com.galrezo.reader.ui.contract.BookReadContract;
import com.galrezo.reader.ui.presenter.BookReadPresenter;
import com.galrezo.reader.ui.view.NoPayReturnView;
import com.galrezo.reader.ui.view.PayLetterView;
import com.galrezo.reader.ui.view.ReaderToolBar;
import com.galrezo.reader.ui.view.SubscribeView;
import com.galrezo.reader.utils.BookChaptersCache;
import com.galrezo.reader.utils.NotchToolUtils;
import com.galrezo.reader.utils.TCAgentUtils;
import com.galrezo.reader.view.readview.BaseReadView;
import com.galrezo.reader.view.readview.OnReadStateChangeListener;
import com.galrezo.reader.view.readview.OverlappedWidget;
import com.galrezo.reader.view.readview.PageWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadActivity extends BaseActivity<BookReadPresenter> implements BookReadContract.View {

    /**
     * Static reference to the reader in front, set in onCreate and onResume. Only that reader
     * clears it in onDestroy, so closing a second reader leaves the first one's.
     */
    private static ReadActivity instance;
    /**
     * Set by showUserInfo. showChapterRead overwrites its balances with the ones in each chapter
     * response, and buyChapter reads them to decide whether a purchase can go ahead.
     */
    private UserInfo userInfo = null;
    private String bookId;
    private RecommendBook recommendBook = null;
    private BookDetail bookDetail = null;
    private BookChapters bookChapters = null;
    private SpecialInfo specialInfo = null;
    /**
     * Created once in configViews and after that only cleared and refilled with clear/addAll, so
     * the list object handed to the page widget in initPagerWidget is the same one that later
     * table-of-contents results update.
     */
    private List<Chapters> mChapterList;
    /**
     * Replaced with a new widget on every initPagerWidget call. Many methods null-check it because
     * presenter callbacks can arrive before the first one exists.
     */
    private BaseReadView mPageWidget = null;
    /**
     * Stays -1 until configViews loads the saved reading theme. changedMode then replaces it with
     * an explicit theme, or reloads the saved one when given a negative value.
     */
    private int curTheme = -1;
    /**
     * A chapter id, not an index into mChapterList. It comes from the book's cid, from
     * SettingManager, or from the first chapter's id, and page and chapter events from the widget
     * keep it current.
     */
    private int currentChapter = 1;
    /**
     * True while the reader toolbar is shown. While it is true, page flipping is turned off and
     * onResume leaves the status bar visible.
     */
    private boolean mHasShowToolBar;
    private boolean mHasNavigationBar;
    /**
     * Makes the screen measurement in onWindowFocusChanged run only on the first focus change.
     */
    private boolean mHasInit;
    private PackYearData mPayData;
    /**
     * Banner from the latest chapter response. The bottom bar's click handler chooses its target
     * from the banner's type and extend data.
     */
    private ReaderBottomBanner mBottomBanner;
    private List<String> mTexts;
    /**
     * Index of the next entry of mTexts that setBottomText will show. It wraps to 0 once it passes
     * the end of the list.
     */
    private int mPos;
    private Stack<Activity> activityStack;
    /**
     * When true, hideLoading leaves the status bar alone. showBuyChapter resets it to false.
     */
    private boolean mIsSkip;
    private boolean mIsNight;

    private Receiver receiver;
    /**
     * Limit used by ReadListener. Once reqCurrentCount reaches 3, a reload of the chapter already
     * in currentChapter is no longer requested.
     */
    private final int reqCount = 3;
    private int reqCurrentCount = 0;

    @BindView(R.id.first_layout)
    RelativeLayout firstRl;

    @BindView(R.id.rlBookReadRoot)
    RelativeLayout mRlBookReadRoot;

    @BindView(R.id.readerToolBar)
    ReaderToolBar readerToolBar;

    @BindView(R.id.flReadWidget)
    FrameLayout flReadWidget;

    @BindView(R.id.ll_bottom)
    LinearLayout bottomLl;

    @BindView(R.id.tv_bottom)
    TextView bottomText;

    /**
     * Set by a login-to-subscribe event and cleared by the next showUserInfo call, which then
     * tries to buy the current chapter.
     */
    private boolean isLoginSubscribe = false;
    /**
     * Read from the intent in initData. When true, onDestroy switches MainActivity to its first
     * page.
     */
    private boolean showBookCase = false;
    private boolean fromDetails = false;

    public static ReadActivity getInstance() {
        return instance;
    }

    public boolean getFromDetails() {
        return fromDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_reader);

        activityStack = new Stack<>();
        initBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!mHasInit) {
            mHasInit = true;
            NotchToolUtils.initScreenArgs(mContext, getWindow());
            if (readerToolBar != null) {
                readerToolBar.setTopViewHeight();
            }
        }
    }

    @Override
    public void configViews() {
        // Registered for the sticky battery broadcast, so the receiver is called with the current
        // level right away and again on each change; onDestroy unregisters it.
        mHasNavigationBar = UIHelper.checkDeviceHasNavigationBar(mContext);

        curTheme = SettingManager.getInstance().getReadTheme();
        ThemeManager.setReaderTheme(curTheme, mRlBookReadRoot);
        mChapterList = new ArrayList<>();
        // init presenter
        initPresenter(new BookReadPresenter(this));

        // 订阅广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.receiver = new Receiver();
        registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public void bindEvent() {
        // Tapping the guide overlay hides it and clears the guide flag, so initData will not show
        // it again.
        firstRl.setOnClickListener(v -> firstViewAnimation(false));
        EventBus.getDefault().register(this);

        // With no banner, the click opens the payment screen. A banner of type 0 opens a web page
        // with the navigation bar hidden. Any other type shows the letter pay dialog when the
        // banner has extend data, and the payment screen when it does not.
        bottomLl.setOnClickListener(v -> {
            if (mBottomBanner != null) {
                if (mBottomBanner.getType() == 0) {
                    Intent lotteryIntent = new Intent(mContext, WebH5Activity.class);
                    lotteryIntent.putExtra("url", "http://operate.reader.example/lottery");
                    lotteryIntent.putExtra("showNavigationBar", false);
                    mContext.startActivity(lotteryIntent);
                } else {
                    BookCasePayModule letterModule = mBottomBanner.getExtendData();
                    if (letterModule == null) {
                        startActivity(new Intent(mContext, PaymentActivity.class));
                    } else {
                        showLetterPayDialog(letterModule);
                    }
                }
            } else {
                startActivity(new Intent(mContext, PaymentActivity.class));
            }
        });
    }

    /**
     * The dialog is passed to the view after it is built, so the view's click handler can close
     * it; NoPayReturnView is wired up the same way in showNoPayDialog.
     */
    private void showLetterPayDialog(BookCasePayModule module) {
        PayLetterView view = new PayLetterView(mContext, module);
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setOnClickListener(view.onClickListener)
                .setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_88000000)
                .setGravity(Gravity.CENTER)
                .create();
        view.setDialog(dialog);
        dialog.show();
    }

    /**
     * Passing false hides the overlay and stores that the guide has been seen. Passing true only
     * shows it and changes no setting.
     */
    public void firstViewAnimation(boolean isFirst) {
        if (firstRl == null) return;
        if (!isFirst) {
            firstRl.setVisibility(View.GONE);
            SettingManager.getInstance().setReaderGuide(false);

        } else {
            firstRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Accepts two intent shapes. A serialized book bean takes priority; otherwise a bare book
        // id is used, with an optional chapter id.
        Intent intent = getIntent();

        if (intent.hasExtra("fromDetails")) {
            fromDetails = intent.getBooleanExtra("fromDetails", false);
        }

        if (intent.hasExtra(Constant.INTENT_BEAN)) {
            recommendBook = (RecommendBook) intent.getSerializableExtra(Constant.INTENT_BEAN);
            if (recommendBook != null) {
                bookId = recommendBook.getId();
                SharedPreferencesUtil.getInstance().putString("readingBookId", bookId);
            }
            setRecommendBook(recommendBook);
        } else if (intent.hasExtra(Constant.INTENT_BOOK_ID)) {
            bookId = intent.getStringExtra(Constant.INTENT_BOOK_ID);
            String bookCid = intent.getStringExtra(Constant.INTENT_BOOK_CID);
            showBookCase = intent.getBooleanExtra("show_book_case", false);
            // Stores the start chapter under the book id, 0 when the intent has no cid.
            // setRecommendBook and showBookToc read it back with getChapter and treat 0 as the
            // first chapter in the list.
            SettingManager.getInstance().setChapter(bookId, Integer.valueOf(TextUtils.isEmpty(bookCid) ? "0" : bookCid));
            setRecommendBook(null);
            SharedPreferencesUtil.getInstance().putString("readingBookId", bookId);
        }
        SettingManager.getInstance().getBookMarks(bookId);
        Log.e("save_info_bid", String.format("bid:%s", bookId));
        // The guide overlay appears 300 ms after start and only if the guide flag is still set.
        // The toolbar is hidden again at 800 ms.
        mRlBookReadRoot.postDelayed(() -> {
            if (SettingManager.getInstance().getReaderGuide()) {
                firstViewAnimation(true);
            }
        }, 300);
        // 延迟隐藏阅读栏
        new Handler().postDelayed(this::hideReadBar, 800);
    }

    @Override
    public void onBackPressed() {
        if (readerToolBar != null) {
            if (recommendBook != null) {
                recommendBook.setCid(String.valueOf(currentChapter));
            }
            SharedPreferencesUtil.getInstance().putString("readingBookId", "");
            SharedPreferencesUtil.getInstance().putString("readingCId", "0");
            readerToolBar.fiveStarGrade();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes back the static reference when this reader returns to the front, since a reader
        // opened on top of it has replaced it in onCreate.
        instance = this;
        if (!mHasShowToolBar) {
            hiddenBottom();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgentUtils.onPageEnd(mContext, "书籍阅读页");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes the chapter being read to the toolbar with true as the second argument;
        // createRecommendBook makes the same call with false.
        if (readerToolBar != null && recommendBook != null) {
            recommendBook.setCid(String.valueOf(currentChapter));
            readerToolBar.setRecommendBook(recommendBook, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Every step is inside one try, so an exception skips the steps after it. The catch logs
        // the same message whatever the cause, and super.onDestroy still runs in finally.
        try {
            // Finishes the activities registered through addActivity before this one goes away.
            finishAllActivity();
            EventBus.getDefault().unregister(this);
            unregisterReceiver(receiver);
            if (showBookCase && MainActivity.getInstance() != null) {
                MainActivity.getInstance().setCurrentItem(0);
            }
            mPageWidget.clearData();
            // Recycles the theme bitmap held in the static ThemeManager field and nulls it, so the
            // bitmap is not kept after this reader is gone.
            if (ThemeManager.bmp != null && !ThemeManager.bmp.isRecycled()) {
                ThemeManager.bmp.recycle();
                ThemeManager.bmp = null;
            }
            if (instance == this) instance = null;
        } catch (Exception e) {
            LogUtils.e("Receiver not registered");
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                updateUserInfo();
            }
        } else if (requestCode == Constant.REQUEST_RECHARGE) {
            if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
                mPresenter.getUserInfo(AbsHashParams.getMap());
                getChapterRead(currentChapter, true, true, "1");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPostThread(MessageEvent msg) {
        switch (msg.getMessage()) {
            case Constant.READER_VIEW_LOGIN_SUBSCRIBE:
                isLoginSubscribe = true;
                break;
            case Constant.RECHARGE_SUCCESS:
            case Constant.READER_VIEW:
                updateUserInfo();
                break;
            case Constant.REFRESH_SUBSCRIBE:
            case Constant.USER_CONSUME_SUCCESS:
                updateUserInfo();
                getChapterRead(currentChapter, true, true, "1");
                break;
            case Constant.RECHARGE_CANCEL:
                // Shows the no-pay dialog 300 ms after a cancelled recharge rather than at once.
                new Handler().postDelayed(() -> showNoPayDialog(), 300);
                break;
            case Constant.READER_VIEW_BOOK_MARK:
                if (mPageWidget != null) {
                    // Sets the widget's position to its own current read position, so it redraws
                    // at the same place.
                    mPageWidget.setPosition(mPageWidget.getReadPos());
                }
                break;
        }
    }

    public boolean getNightStatus() {
        return mIsNight;
    }

    public void showNoPayDialog() {
        NoPayReturnView view = new NoPayReturnView(mContext);
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .setOnClickListener(view.onClickListener)
                .setContentBackgroundResource(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_88000000)
                .setGravity(Gravity.CENTER)
                .create();
        view.setDialog(dialog);
        dialog.show();
    }

    /**
     * Hiding the toolbar turns page flipping back on, so taps and swipes go to the page again.
     */
    public void hideReadBar() {
        if (readerToolBar != null) {
            readerToolBar.hideReadBar();
        }
        if (mPageWidget != null) {
            mPageWidget.setFlipPage(true);
        }
        mHasShowToolBar = false;
    }

    public void hiddenBottom() {
        AppUtils.hideStatusBar(mContext);
    }

    /**
     * Also shows the status bar and turns page flipping off, so touches reach the toolbar instead
     * of turning pages.
     */
    private synchronized void showReadBar() {
        AppUtils.showStatusBar(mContext);
        if (readerToolBar != null) {
            readerToolBar.showReadBar();
        }
        if (mPageWidget != null) {
            mPageWidget.setFlipPage(false);
        }
        mHasShowToolBar = true;
    }

    /**
     * With a book, currentChapter starts as its cid, or 0 when the cid is empty; a cid of "12"
     * gives 12. If the chapter list is already cached, currentChapter is read again from
     * SettingManager, and 0 becomes the id of the first chapter in the list. Either way a new page
     * widget is built first. The chapter is then read at once from the cache, or the list is
     * requested and showBookToc continues. The book detail is always requested; user info only if
     * none is loaded yet.
     */
    public void setRecommendBook(RecommendBook book) {
        if (book != null) {
            recommendBook = book;
            bookId = book.getId();
            currentChapter = !TextUtils.isEmpty(book.getCid()) ? Integer.parseInt(book.getCid()) : 0;
        }
        initPagerWidget();
        bookChapters = BookChaptersCache.bookChaptersCache.get(bookId);
        if (bookChapters != null) {
            mChapterList.clear();
            mChapterList.addAll(bookChapters.getChapters());

            currentChapter = SettingManager.getInstance().getChapter(bookId);
            if (currentChapter == 0 && mChapterList.size() > 0) {
                currentChapter = mChapterList.get(0).getId();
            }
            SharedPreferencesUtil.getInstance().putString("readingCId", String.valueOf(currentChapter));
            Log.e("save_info_cid", String.format("cid:%d", currentChapter));
            readCurrentChapter();
        } else {
            Map<String, String> params = AbsHashParams.getMap();
            params.put("bid", bookId);
            mPresenter.getBookToc(params);
        }
        updateBookDetail();
        if (userInfo == null) {
            updateUserInfo();
        }
    }

    public void initPagerWidget() {
        // Flip style 0 uses the page-curl widget and any other value uses the overlapped widget.
        // Both share this activity's chapter list and listener.
        if (ReadSharedPreferencesUtil.getInstance().getInt(Constant.FLIP_STYLE, 0) == 0) {
            mPageWidget = new PageWidget(this, bookId, mChapterList, new ReadListener());
        } else {
            mPageWidget = new OverlappedWidget(this, bookId, mChapterList, new ReadListener());
        }
        if (readerToolBar != null) {
            // Flipping is on only while the toolbar is hidden, the same rule that showReadBar and
            // hideReadBar apply.
            mPageWidget.setFlipPage(!mHasShowToolBar);
        }
        if (SettingManager.getInstance().getNight()) {
            // Night colours are set only in night mode; in day mode the widget's own default
            // colours stay.
            mPageWidget.setTextColor(ContextCompat.getColor(this, R.color.chapter_content_night), ContextCompat.getColor(this, R.color.chapter_title_night));
        }
        mPageWidget.setFontCn(SettingManager.getInstance().getIsCn());
        // Looked up again if the bound field is still null. Any earlier widget is removed, so the
        // container holds at most one page widget.
        if (flReadWidget == null) {
            flReadWidget = (FrameLayout) findViewById(R.id.flReadWidget);
        }
        if (flReadWidget != null) {
            if (flReadWidget.getChildCount() > 0) {
                flReadWidget.removeAllViews();
            }
            flReadWidget.addView(mPageWidget);
        }
    }

    /**
     * A negative theme keeps the saved theme. In night mode the widget always gets theme 8 and
     * night colours, while curTheme keeps the passed or saved value.
     */
    public void changedMode(boolean nightMode, int theme) {
        mIsNight = nightMode;
        SettingManager.getInstance().setNight(nightMode);
        if (theme >= 0) {
            curTheme = theme;
        } else {
            curTheme = SettingManager.getInstance().getReadTheme();
        }
        if (mPageWidget != null) {
            mPageWidget.setTheme(nightMode ? 8 : curTheme);
            mPageWidget.setTextColor(ContextCompat.getColor(mContext,
                    nightMode ? R.color.chapter_content_night : R.color.chapter_content_day),
                    ContextCompat.getColor(mContext, nightMode ? R.color.chapter_title_night : R.color.chapter_title_day)
            );
        }

        // 切换 mRlBookReadRoot 背景
        ThemeManager.setReaderTheme(curTheme, mRlBookReadRoot);
        if (mPageWidget != null) {
            if (mPageWidget.getPagefactory() != null) {
                SubscribeView subscribeView = mPageWidget.getPagefactory().getSubscribeView();
                if (subscribeView != null) {
                    // 8: 夜间主题
                    if (curTheme == 8) {
                        subscribeView.getLayoutSubscribe().setBackgroundResource(R.drawable.theme_subscribe_night_bg);
                    } else {
                        ThemeManager.setReaderTheme(curTheme, subscribeView.getLayoutSubscribe());
                    }
                    subscribeView.setReaderTheme(curTheme, subscribeView.getShapeSubscribeBg());
                    // 更改全局 SubscribeView 背景后，更新 mPageWidget RectF 缓存内容
                    mPageWidget.getPagefactory().convertSubscribeViewBitmap();
                    // 重新 draw subScribeView 页面内容，更新 rectF 不可见区域
                    showChapterRead(null, true);
                }
            }
        }
        if (readerToolBar != null) {
            readerToolBar.setTheme();
        }
    }

    public void jumpToChapter(int pos) {
        if (currentChapter != pos && mPageWidget != null) {
            // Runs after 200 ms. It shows the loading dialog when the cached file of the chapter
            // jumped to is missing or empty. Nothing happens when pos already equals
            // currentChapter.
            mPageWidget.postDelayed(() -> {
                File chapterFile = CacheManager.getInstance().getChapterFile(bookId, pos);
                if (chapterFile == null || chapterFile.length() <= 0) {
                    showDialog(true);
                }
                // The jump runs whether or not the loading dialog was shown. openReadView or
                // hideLoading dismisses the dialog later.
                mPageWidget.jumpToChapter(pos);
            }, 200);
        }
    }

    public void resetData() {
        if (mPageWidget != null) {
            mPageWidget.resetData();
        }
    }

    public void setPosition(BookMark bookMark) {
        // The widget takes the position as an array of chapter, start position and end position,
        // in that order.
        mPageWidget.setPosition(new int[]{bookMark.getChapter(), bookMark.getStartPos(), bookMark.getEndPos()});
    }

    @Override
    public void showBookToc(BookChapters bookChapters) {
        if (bookChapters != null) {
            mChapterList.clear();
            mChapterList.addAll(bookChapters.getChapters());
            if (!mPageWidget.isPrepared) {
                currentChapter = SettingManager.getInstance().getChapter(bookId);
                if (currentChapter == 0 && mChapterList.size() > 0) {
                    currentChapter = mChapterList.get(0).getId();
                }
                SharedPreferencesUtil.getInstance().putString("readingCId", String.valueOf(currentChapter));
                Log.e("save_info_cid", String.format("cid:%d", currentChapter));
                readCurrentChapter();
            }
            // An existing list object is updated in place instead of replaced, so any other holder
            // of that same object sees the change. The process-wide cache gets an entry only if it
            // has none for this book.
            if (this.bookChapters == null) {
                this.bookChapters = bookChapters;
            } else {
                this.bookChapters.setBookChapters(bookChapters);
            }
            if (BookChaptersCache.bookChaptersCache.get(bookId) == null) {
                BookChaptersCache.bookChaptersCache.put(bookId, this.bookChapters);
            }
        }
    }

    // 0: 打开阅读页, 1: 提示章节内容为空
    @SuppressLint("HandlerLeak")
    private final Handler showReadViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                openReadView();
            } else if (msg.what == 1) {
                ToastUtils.showLongToast(String.format("%s,内容为空,请联系客服!", msg.obj));
            }
        }
    };

    /**
     * The first call initialises the widget with the current theme and chapter and gives it to the
     * toolbar. Later calls only jump to currentChapter. Both dismiss the loading dialog.
     */
    private void openReadView() {
        if (mPageWidget != null) {
            if (!mPageWidget.isPrepared) {
                mPageWidget.init(curTheme, currentChapter);
                if (readerToolBar != null) {
                    readerToolBar.setPageWidget(mPageWidget);
                }
            } else {
                mPageWidget.jumpToChapter(currentChapter);
            }
            dismissDialog();
        }
    }

    /**
     * 阅读当前章节
     */
    public void readCurrentChapter() {
        // Always asks for the chapter with the loading dialog and a reload, then removes a stored
        // reading-progress entry for this book.
        getChapterRead(currentChapter, true, true, "1");
        SettingManager.getInstance().removeReadProgress2(bookId);
    }

    /**
     * 获取章节内容
     *
     * @param showLoading 是否显示进度条
     * @param cid         章节id
     * @param isReload    是否重新更新显示
     * @param next        "0":上一章
     *                    "1":下一章
     */
    public void getChapterRead(int cid, boolean showLoading, boolean isReload, String next) {
        // Every chapter request goes through here, with bid, cid and next added to the common
        // hashed parameter map. showUserInfo and showBuyChapter build the same parameters inline.
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bookId);
        params.put("cid", String.valueOf(cid));
        params.put("next", next);
        mPresenter.getChapterRead(params, showLoading, isReload);
    }


    // 删除书籍
    public void delBookCase(String bookIds) {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bids", bookIds);
        mPresenter.delBookCase(params);
    }

    // 加入书籍
    public void addBookCase(String bid, String cid) {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bid);
        params.put("cid", cid);
        mPresenter.addBookCase(params);
    }

    /**
     * 执行购买
     *
     * @param isAuto true:自动打开, false:主动购买
     */
    public void buyChapter(boolean isAuto) {
        if (getUserInfo() != null && getUserInfo().getData() != null) {
            String money = getUserInfo().getData().getVipMoney();
            String coin = getUserInfo().getData().getExtcredits2();
            float vipMoney = money == null ? 0f : Float.valueOf(money);
            float extcredits2 = coin == null ? 0f : Float.valueOf(coin);
            Chapters chapter = null;
            if (mPageWidget != null && mPageWidget.getChapter() != null) {
                chapter = mPageWidget.getChapter();
            }
            if (chapter != null && (vipMoney >= chapter.getChapterMoney() || extcredits2 >= chapter.getChapterMoney()
                    || vipMoney + extcredits2 >= chapter.getChapterMoney())) {
                Map<String, String> params = AbsHashParams.getMap();
                params.put("bid", bookId);
                params.put("cids", String.valueOf(chapter.getId()));
                params.put("isAuto", isAuto ? "true" : "false");
                // 调用购买接口
                mPresenter.buyChapter(params);
            } else {
                Intent intent = new Intent(this, WebH5Activity.class);
                intent.setAction("pay");
                startActivityForResult(intent, 48);
            }
        }
    }

    /**
     * 章节内容缓存
     *
     * @param showReader true:显示阅读页面,false:不显示阅读页面
     */
    public void chapterContentsCache(ChapterRead chapterRead, boolean showReader) {
        // Does its work on the thread pool. Each returned chapter that has non-blank contents or a
        // non-blank intro is saved to a file, and its price, VIP flag and text are copied into the
        // matching entry of mChapterList and into bookChapters.
        if (chapterRead == null) return;
        ThreadPoolUtils.getInstance().execute(() -> {
            try {
                if (chapterRead.getChapter() != null) {
                    boolean isShowReadView = false;
                    for (int ids = 0; ids < chapterRead.getChapter().size(); ids++) {
                        ChapterContents chapterContents = chapterRead.getChapter().get(ids);
                        if (chapterContents != null) {
                            Chapters chapter = getChapters(chapterContents.getId());
                            String chapterContent = chapterContents.getContents();
                            String chapterIntro = chapterContents.getChapterIntro();
                            if ((chapterContent != null && chapterContent.trim().length() > 0) || (chapterIntro != null
                                    && chapterIntro.trim().length() > 0)) {
                                CacheManager.getInstance().saveChapterFile(bookId, chapterContents.getId(), chapterContents);
                                if (chapter != null) {
                                    chapter.setVip(chapterContents.isVip());
                                    chapter.setChapterMoney(chapterContents.getChapterMoney());
                                    chapter.setChapterIntro(chapterContents.getChapterIntro());
                                    chapter.setContents(chapterContents.getContents());
                                    if (bookChapters != null) {
                                        bookChapters.setChaptersVipMoney(chapterContents.getId(),
                                                chapterContents.getChapterMoney(), chapterContents.isVip());
                                    }
                                }
                                // Only the first saved chapter posts the open-page message, so a
                                // response with several chapters opens or jumps the view once.
                                if (showReader && !isShowReadView) {
                                    if (showReadViewHandler != null) {
                                        showReadViewHandler.sendEmptyMessage(0);
                                    }
                                    isShowReadView = true;
                                }
                            } else if (chapter != null) {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = chapter.getTitle();
                                if (showReadViewHandler != null) {
                                    showReadViewHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage() == null ? "null" : e.getMessage());
            }
        });
    }

    /**
     * Shows one banner text per call and moves the index on. The underline starts after the first
     * ASCII colon, or after the first full-width colon if there is none. For "Win:now", the colon
     * is at 3, so "now" (3+1 to 7) is underlined. With no colon at all, indexOf gives -1, so the
     * underline starts at 0 and covers the whole text.
     */
    public void setBottomText() {
        if (mTexts == null || mTexts.isEmpty()) return;
        if (mPos >= mTexts.size()) mPos = 0;
        String text = mTexts.get(mPos);
        SpannableString spannableString = new SpannableString(text);
        int startIndex = text.indexOf(":");
        if (startIndex < 0) {
            startIndex = text.indexOf("：");
        }
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, startIndex + 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bottomText.setText(spannableString);
        mPos++;
    }

    @Override
    public void showChapterRead(ChapterRead chapterRead, boolean showReader) {
        if (chapterRead != null) {
            chapterContentsCache(chapterRead, showReader);
            mBottomBanner = chapterRead.getBottomBanner();
            if (mBottomBanner != null) {
                mTexts = mBottomBanner.getText();
                setBottomText();
            }
        } else if (showReader) {
            showReadViewHandler.sendEmptyMessage(0);
        }
        if (chapterRead != null) {
            mPayData = chapterRead.getNormalPayPage();
            if (userInfo != null) {
                // A negative coin balance in the response is stored as 0 before the balances are
                // copied into the loaded user info.
                if (chapterRead.getExtcredits2() < 0) {
                    chapterRead.setExtcredits2(0);
                }
                userInfo.getData().setVipMoney(chapterRead.getVipMoney());
                userInfo.getData().setExtcredits2(String.valueOf(chapterRead.getExtcredits2()));
            }
            if (mPayData != null) {
                SharedPreferencesUtil.getInstance().putString("auth_id", mPayData.getAuth_id());
            }
        }
        if (chapterRead != null) {
            specialInfo = chapterRead.getSpecial();
        }
        if (chapterRead != null && chapterRead.getAdvert() != null) {
            // Stored as JSON in shared preferences. ReadListener.onTextLinkClick reads it back
            // when an in-text link is tapped.
            String json = new Gson().toJson(chapterRead.getAdvert(), NewAdvertInfo.class);
            SharedPreferencesUtil.getInstance().putString("advertInfo", json);
        }
    }

    public PackYearData getPayData() {
        return mPayData;
    }

    public void updateUserInfo() {
        // Does nothing when the stored login flag is false, so a logged-out reader never requests
        // user info.
        if (SharedPreferencesUtil.getInstance().getBoolean(Constant.IS_LOGIN)) {
            mPresenter.getUserInfo(AbsHashParams.getMap());
        }
    }

    public void updateBookDetail() {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bookId);
        mPresenter.getBookInfo(params);
    }

    public void buySpecialOfferBook() {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bookId);
        mPresenter.buySpecialOfferBook(params);
    }

    @Override
    public void showBookDetail(BookDetail bookDetail) {
        // Each detail response updates the toolbar's comment count and rebuilds the book record
        // the toolbar holds.
        if (bookDetail != null) {
            this.bookDetail = bookDetail;
            if (readerToolBar != null) {
                readerToolBar.setTvCommentCount(bookDetail.getTopic_count());
            }
            createRecommendBook();
        }
    }

    public void showBottomView(boolean flag) {
        // Passing true hides the bottom bar and false shows it.
        bottomLl.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            mPresenter.getActivityStatus(AbsHashParams.getMap());
            if (readerToolBar != null) {
                readerToolBar.refVipBtn();
            }
        }
        if (isLoginSubscribe) {
            isLoginSubscribe = false;
            if (mPageWidget != null && mPageWidget.getPagefactory() != null && mPageWidget.getPagefactory().getSubscribeView() != null) {
                ReadActivity.getInstance().buyChapter(mPageWidget.getPagefactory().getSubscribeView().isSubscribe());
            } else {
                ReadActivity.getInstance().buyChapter(false);
            }
        } else if (mPageWidget != null && currentChapter > 0 && (mPageWidget.isChapterVip()
                || (userInfo != null && userInfo.isPaying() && "0".equals(userInfo.getOrderInfo().getOrderType())))) {
            Map<String, String> params = AbsHashParams.getMap();
            params.put("bid", bookId);
            params.put("cid", String.valueOf(currentChapter));
            params.put("next", "1");
            mPresenter.getChapterRead(params, true, true);
        }
    }

    @Override
    public void showActivityStatus(UserInfo userInfo) {
        if (userInfo != null) {
            if (this.userInfo != null) {
                this.userInfo.setHasPraise(userInfo.isHasPraise());
            }
        }
    }

    @Override
    public void showBuyChapter() {
        setSkipStatus(false);
        Map<String, String> params = AbsHashParams.getMap();
        params.put("bid", bookId);
        params.put("cid", String.valueOf(currentChapter));
        params.put("next", "1");
        mPresenter.buyChapterRead(params);
        Chapters chapters = getChapters(currentChapter);
        if (chapters != null && chapters.getPrevID() > 0) {
            getChapterRead(chapters.getPrevID(), false, false, "0");
        }
    }

    @Override
    public void showBuyChapterRead(ChapterRead chapterRead) {
        // A successful purchased-chapter read only shows a toast and refreshes balances; the page
        // itself is refreshed through the chapter response.
        ToastUtils.showToast(R.string.text_reader_subscribe_success);
        updateUserInfo();
    }

    @Override
    public void showBuySpecialOfferBook() {
        // Posts two refresh events for other screens after a special-offer purchase. A
        // refresh-subscribe event received by this screen reloads the user info and the current
        // chapter.
        EventBus.getDefault().post(new MessageEvent("BookDetail"));
        EventBus.getDefault().post(new MessageEvent("RefreshSubscribe"));
    }

    public void setSkipStatus(boolean isSkip) {
        mIsSkip = isSkip;
    }

    @Override
    public void hideLoading() {
        if (mPageWidget != null && mPageWidget.isPrepared) {
            dismissDialog();
        }
        if (!mIsSkip) {
            hiddenBottom();
        }
    }

    @Override
    public void showLoading() {
        showDialog(false);
    }

    /**
     * Finds a chapter by id with a linear scan over mChapterList. Returns null if no entry has
     * that id or the list is null.
     */
    public Chapters getChapters(int cid) {
        if (mChapterList != null) {
            for (int i = 0; i < mChapterList.size(); i++) {
                Chapters chapters = mChapterList.get(i);
                if (chapters != null && chapters.getId() == cid) {
                    return chapters;
                }
            }
        }
        return null;
    }

    public String getBookId() {
        return bookId;
    }

    public BookDetail getBookDetail() {
        return bookDetail;
    }

    public SpecialInfo getSpecialInfo() {
        return specialInfo;
    }

    public void setBookDetail(BookDetail bookDetail) {
        this.bookDetail = bookDetail;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * ============ 保存 Activity ====================
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        if (activityStack != null) {
            // Finishes every stored activity, then clears the stack and sets it to null.
            for (Activity activity : activityStack) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activityStack.clear();
            activityStack = null;
        }
    }

    /**
     * A book already stored by the database manager is reused, and only its chapter id, chapter
     * total and times are updated. Otherwise a new record is filled from the detail. The chapter
     * id is the last updated chapter, or "" when that id is 0. The chapter total is "" when no
     * chapter list has loaded yet.
     */
    public void createRecommendBook() {
        if (bookDetail != null && bookDetail.getBook() != null) {
            RecommendBook book = BookCaseDBManager.getInstance().isExist(bookDetail != null && bookDetail.getBook() != null ? String.valueOf(bookDetail.getBook().getId()) : "");
            if (book == null) {
                book = new RecommendBook();
                book.setId(bookDetail.getBook().getId() + "");//主id
                book.setVip(bookDetail.getBook().isVip());
                book.setTclass(bookDetail.getBook().getTclass());
                book.setCover(bookDetail.getBook().getCover());//封面图片地址
                book.setAuthor(bookDetail.getBook().getAuthor());//作者
                book.setBooktitle(bookDetail.getBook().getBooktitle());//书名
                book.setBooklength(bookDetail.getBook().getBookLength() + "");
                book.setState(bookDetail.getBook().getState() + "");
                book.setCid(bookDetail.getBook().getLastUpdateid() == 0 ? "" : String.valueOf(bookDetail.getBook().getLastUpdateid()));
                book.setMark(false);
                book.setLastUpdateTitle(bookDetail.getBook().getLastUpdateTitle());//最新章节标题
                book.setLastUpdate(bookDetail.getBook().getLastUpdate());//最后更新时间
                book.setLastUpdateId(bookDetail.getBook().getLastUpdateid() + "");
                book.setIsRecommend("0");
                book.setTotalChapter(bookChapters != null && bookChapters.getChapters() != null ? bookChapters.getChapters().size() + "" : "");
                book.setTop(false);
                book.setOrderTop(0);
                book.setBatch("");
                book.setTouchTime(String.valueOf(System.currentTimeMillis()));
                book.setRecentReadingTime(String.valueOf(System.currentTimeMillis()));
                if (readerToolBar != null) {
                    readerToolBar.setRecommendBook(book, false);
                }
            } else {
                book.setCid(bookDetail.getBook().getLastUpdateid() == 0 ? "" : String.valueOf(bookDetail.getBook().getLastUpdateid()));
                book.setTotalChapter(bookChapters != null && bookChapters.getChapters() != null ? bookChapters.getChapters().size() + "" : "");
                book.setTouchTime(String.valueOf(System.currentTimeMillis()));
                book.setRecentReadingTime(String.valueOf(System.currentTimeMillis()));
                if (readerToolBar != null) {
                    readerToolBar.setRecommendBook(book, false);
                }
            }
        }
    }

    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageWidget != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Passes the raw level extra to the widget, 0 when the extra is missing. It is not
                // divided by the battery scale extra.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                mPageWidget.setBattery(level);
            }
        }
    }

    class ReadListener implements OnReadStateChangeListener {

        @Override
        public void loadCurrentChapter(int chapter) {
            reqCurrentCount++;
            boolean isLoadChapter = false;
            if (reqCurrentCount >= reqCount) {
                if (currentChapter != chapter) {
                    reqCurrentCount = 0;
                    isLoadChapter = true;
                }
            } else {
                isLoadChapter = true;
            }
            // The book's cid follows the requested chapter whether or not a request is made, so
            // onStop and onBackPressed save the chapter the widget asked for.
            if (recommendBook != null) {
                recommendBook.setCid(String.valueOf(chapter));
            }
            if (isLoadChapter) {
                currentChapter = chapter;
                getChapterRead(currentChapter, true, true, "1");
            } else {
                hideLoading();
            }
        }

        @Override
        public void loadNextChapter(int chapter, boolean isVip) {
            // Prefetches the next chapter quietly, with no loading dialog and no reload;
            // loadPreChapter does the same with next set to "0".
            getChapterRead(chapter, false, false, "1");
        }

        @Override
        public void loadPreChapter(int chapter, boolean isVip) {
            getChapterRead(chapter, false, false, "0");
        }

        @Override
        public void onReaderFinish() {
            baseStartActivity(ReaderFinishActivity.class, true);
        }

        @Override
        public void onFlip() {

        }

        @Override
        public void onCenterClick() {
            if (readerToolBar != null) {
                if (mHasShowToolBar) {
                    hideReadBar();
                } else {
                    showReadBar();
                }
            }
        }

        @Override
        public void onTextLinkClick() {
            String advertStr = SharedPreferencesUtil.getInstance().getString("advertInfo", "");
            NewAdvertInfo advertInfo = new Gson().fromJson(advertStr, NewAdvertInfo.class);
            if (advertInfo != null) {
                if (advertInfo.getType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.INTENT_BOOK_ID, advertInfo.getExtendData());
                    baseStartActivity(BookDetailActivity.class, bundle, false);
                } else if (advertInfo.getType() == 5) {
                    // 直接跳转到阅读页
                    Intent readerIntent = new Intent(ReadActivity.this, ReadActivity.class);
                    String extendData = advertInfo.getExtendData();
                    String[] bookData = extendData.split(",");
                    if (bookData.length > 1) {
                        readerIntent.putExtra(Constant.INTENT_BOOK_ID, bookData[0]);
                        readerIntent.putExtra(Constant.INTENT_BOOK_CID, bookData[1]);
                        startActivity(readerIntent);
                    }
                } else {
                    Intent intent = new Intent(ReadActivity.this, WebH5Activity.class);
                    if (1 == advertInfo.getType()) {
                        intent.putExtra("showNavigationBar", true);
                    } else if (2 == advertInfo.getType()) {
                        intent.setAction("isPay");
                    } else if (4 == advertInfo.getType()) {
                        intent.setAction("game");
                    }
                    intent.putExtra("url", advertInfo.getExtendData());
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onChapterChanged(int chapter) {
            currentChapter = chapter;
            if (readerToolBar != null) {
                readerToolBar.updateBookMark();
            }
        }

        @Override
        public void onPageChanged(int chapter, int page) {
            currentChapter = chapter;
            if (readerToolBar != null) {
                readerToolBar.updateBookMark();
            }
        }

        @Override
        public void onLoadChapterFailure(int chapter) {
            reqCurrentCount++;
            boolean isLoadChapter = true;
            if (reqCurrentCount >= reqCount) {
                if (currentChapter != chapter) {
                    reqCurrentCount = 0;
                } else {
                    isLoadChapter = false;
                }
            }
            if (isLoadChapter) {
                currentChapter = chapter;
                readCurrentChapter();
            }
        }
    }
}
