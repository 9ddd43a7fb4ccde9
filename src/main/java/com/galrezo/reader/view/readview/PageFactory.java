/*
 * Turns a chapter's text file into screen pages and draws them. openBook memory-maps the chapter
 * file. pageDown and pageUp read newline-ended paragraphs as raw bytes from that mapping, wrap
 * them with the text paint's breakText, and track the page as the byte offsets curBeginPos and
 * curEndPos; onDraw paints the wrapped lines with title, clock, percentage, battery, subscribe
 * overlay and bookmark icon. nextPage and prePage move those offsets and cross into the
 * neighbouring chapter through openBook at a file's end or start, storing each page's offsets in a
 * static cache keyed by chapter id and page index so going back can reuse them. A listener hears
 * about chapter and page changes and is asked to fetch chapters whose files are too short.
 * openBook must succeed before drawing or paging, since the offsets, buffer and current chapter
 * come from it; a one-minute background task refreshes clock and battery, and clearData stops it
 * and saves the position.
 */
package com.galrezo.reader.view.readview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.ChineseFontUtils;
import com.zaldavia.dev.libs.utils.FileUtils;
import com.zaldavia.dev.libs.utils.LogUtils;
import com.zaldavia.dev.libs.utils.ReadSharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ThreadPoolUtils;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.Chapters;
import com.galrezo.reader.bean.ReadTextObj;
import com.galrezo.reader.bean.WrapFileObj;
import com.galrezo.reader.manager.SettingManager;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.ui.view.SubscribeView;
import com.galrezo.reader.utils.ReaderMemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PageFactory {

    /**
     * Byte-length threshold: openBook treats a chapter file longer than this as full content and
     * clears its price and VIP flag, while shorter files keep their VIP state, which decides
     * whether the subscribe overlay is drawn.
     */
    public static final int READ_SUBSCRIBE_COUNT = 1500;
    private static final int READ_PADDING_HOR = 15;
    private static final int READ_PADDING_VER = 10;
    private static final int READ_LINE_SPACE = 15;
    /**
     * Static, so shared by every instance, and each constructor replaces it with a fresh map. Keys
     * are "chapterId-pageIndex"; values hold that page's begin and end byte offsets, and a
     * chapter's page-0 entry also gets the last page index as total when the reader leaves the
     * chapter forward.
     */
    private static Map<String, ReadTextObj> textCache;
    private boolean isCn = true;
    private int battery = 40;
    private int mWidth;
    private int mHeight;
    private int chapterIndex = 0;
    private int currentPage = 0;
    private String charset = "UTF-8";
    private Paint mPaint;
    private Paint mTitlePaint;
    private Paint mBottomPaint;
    private int mLineSpace;
    private int mNotchHeight;
    private int marginWidth;
    private int marginHeight;
    private int mVisibleHeight;
    private int mVisibleWidth;
    private int mPageLineCount;
    private int mTextHeight;
    private int mFontSize;
    private int mTitleFontSize;
    private int mBottomFontSize;
    private int mBottomHeight;
    private String bookId;
    private Bitmap mBookPageBg;
    private int currentChapter;
    /**
     * Byte offsets into the mapped chapter file: the current page spans curBeginPos up to
     * curEndPos. tempBeginPos and tempChapter snapshot the position before each page turn so
     * cancelPage can return to it.
     */
    private int curEndPos, curBeginPos, tempBeginPos, tempChapter;
    /**
     * Position captured by the first openBook (while oldChapter is still 0) or by
     * setStartPosition; backStartPosition returns it and isFlip compares against it.
     */
    private int oldEndPos, oldBeginPos, oldChapter;
    private Rect pageRect;
    /**
     * Lines of the page being drawn. pageDown returns the lines list itself, so after mLines =
     * pageDown() both fields point to one list, and the next layout's lines.clear() also empties
     * mLines.
     */
    private List<String> mLines;
    private List<String> lines;
    private int mbBufferLen;
    private MappedByteBuffer mbBuff;
    /**
     * Index of the current page within its chapter, used in cache keys; -1 means no page of the
     * chapter has been laid out yet.
     */
    private int currentIndex = -1;
    private Chapters chapters;
    private boolean isVip;
    private List<Chapters> chaptersList;
    /**
     * Set by setTextFont so that nextPage and prePage lay out pages without reading or writing the
     * page cache; openBook and some page turns clear it.
     */
    private boolean changeFontSize;
    private SimpleDateFormat dateFormat;
    private BatteryManager batteryManager;
    private ScheduledExecutorService scheduledExecutorService;
    private String mTime;
    private boolean isRefreshLow = false;
    private boolean isRefreshNor = false;
    private Bitmap batteryBitmapBg;
    private ProgressBar batteryView;
    private Bitmap batteryBitmap;
    private int batteryHeight;
    private int timeLen;
    private int batteryBgHeight;
    private DecimalFormat decimalFormat;
    private OnReadStateChangeListener listener;
    private SeekBar seekBar;
    private SubscribeView subscribeView;
    private Bitmap subscribeBitmap;
    /**
     * Widest wrapped line measured so far. Layout only updates it with Math.max, so it never
     * shrinks, and onDraw uses it to center the text block.
     */
    private float maxMeasureWidth;
    private Bitmap mBookMark;

    /**
     * 处理电量
     */
    @SuppressLint("HandlerLeak")
    private final Handler updateBatteryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread whose Looper the handler was bound to, the one that constructed
            // this factory, so the battery bitmap is rebuilt there rather than on the scheduler
            // thread; it reads the battery field the scheduled task just wrote.
            setBattery(battery);
        }
    };
    /**
     * List position of the last chapter found by getChapters; openBook copies it into the file
     * cache entry as the chapter index.
     */
    private int mIndex;
    /**
     * Result of the last isChapterVip call; when true no bottom-bar space is reserved and the
     * footer sits one margin above the screen bottom.
     */
    private boolean mIsVip;
    private Context mContext;
    private ReadTextObj readTextObj;


    /**
     * Uses the screen size and the saved reading font size.
     */
    public PageFactory(Context context, String bookId, List<Chapters> chapters) {
        this(context, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), SettingManager.getInstance().getReadFontSize(), bookId, chapters);
    }

    public PageFactory(Context context, int width, int height, int fontSize, String bookId, List<Chapters> chapters) {
        mContext = context;
        this.bookId = bookId;
        this.chaptersList = chapters;
        // The size reported by ScreenUtils wins; the width and height arguments are used only when
        // it reports 0 or less.
        Point point = new Point();
        ScreenUtils.getScreenSize(point);
        this.mWidth = point.x > 0 ? point.x : width;
        this.mHeight = point.y > 0 ? point.y : height;
        this.mFontSize = fontSize;
        this.mTitleFontSize = (int) context.getResources().getDimension(R.dimen.reading_title_text_size);
        this.mBottomFontSize = (int) context.getResources().getDimension(R.dimen.reading_bottom_text_size);
        this.mBottomHeight = ScreenUtils.dpToPxInt(60);
        this.mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setTextSize(mFontSize);
        this.mPaint.setTextAlign(Paint.Align.LEFT);
        this.mPaint.setSubpixelText(true);
        this.mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.mTitlePaint.setTextSize(mTitleFontSize);
        this.mTitlePaint.setColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.chapter_title_day));
        this.mTitlePaint.setSubpixelText(true);
        this.mBottomPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.mBottomPaint.setTextSize(mBottomFontSize);
        this.mBottomPaint.setColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.book_read_bottom_text));
        this.mBottomPaint.setSubpixelText(true);
        // Typefaces are applied only after all three paints exist, because setPaintFont sets each
        // of them.
        setPaintFont();
        this.mLineSpace = ScreenUtils.dpToPxInt(READ_LINE_SPACE);

        // On a notch screen the header baseline sits below the saved notch height (72 when unset)
        // plus one and a half title heights, e.g. 72 + 1.5 × 42 = 135; otherwise it is the saved
        // status bar height, 24 when unset.
        boolean isNotch = SharedPreferencesUtil.getInstance().getBoolean("has_notch", false);
        int statusBarSize = SharedPreferencesUtil.getInstance().getInt("status_bar_height", 24);
        if (isNotch) {
            int notchHeight = SharedPreferencesUtil.getInstance().getInt("notch_height", 72);
            mNotchHeight = notchHeight + (int) (1.5f * mTitleFontSize);
        } else {
            mNotchHeight = statusBarSize;
        }
        this.marginWidth = ScreenUtils.dpToPxInt(READ_PADDING_HOR);
        this.marginHeight = ScreenUtils.dpToPxInt(READ_PADDING_VER);
        // Must follow mNotchHeight and the margins, which getVisibleHeight subtracts; mIsVip is
        // still false here, so the bottom bar height is reserved.
        mVisibleHeight = getVisibleHeight();
        mVisibleWidth = mWidth - marginWidth * 2;
        // Whole lines that fit: e.g. a visible height of 1600 with font 48 and line space 45 gives
        // 1600 / 93 = 17.
        mPageLineCount = (mVisibleHeight / (mFontSize + mLineSpace));
        pageRect = new Rect(0, 0, this.mWidth, this.mHeight);
        textCache = new HashMap<>(128);
        this.mPageLineCount = (mVisibleHeight / (mFontSize + mLineSpace));
        this.mLines = new ArrayList<>(mPageLineCount + 1);
        this.lines = new ArrayList<>(mPageLineCount + 1);
        this.decimalFormat = new DecimalFormat("#0.00");
        // Width of a four-digit clock string, used as the x offset of the time text in the footer.
        this.timeLen = (int) (mBottomPaint.measureText("00:00"));
        this.dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // Reads the charge once so a battery bitmap exists before the first draw.
        batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            setBattery(battery);
        }
        // Starts at once and repeats every minute on its own thread: it refreshes mTime, which
        // onDraw prints, and posts to the handler only when the charge level changed. clearData
        // shuts it down.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mTime = dateFormat.format(new Date());
                int tempBattery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (battery != tempBattery) {
                    battery = tempBattery;
                    if (updateBatteryHandler != null)
                        updateBatteryHandler.sendEmptyMessage(0);
                }
            }
        }, 0, 1, TimeUnit.MINUTES);
        mBookMark = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sq_red_icon);
    }

    /**
     * 获得可翻阅的内容高度
     */
    private int getVisibleHeight() {
        // Body text height, e.g. height 2340, header 135, title 42, footer font 36, margins 30:
        // 2340 − 135 − 42 − 36 − 60 = 2067; when mIsVip is false the bottom bar height is
        // subtracted as well.
        int h = mHeight - mNotchHeight - mTitleFontSize - mBottomFontSize - 2 * marginHeight;
        // Also tells the activity, when one exists, whether to show its bottom view, using the
        // same flag.
        if (ReadActivity.getInstance() != null) {
            ReadActivity.getInstance().showBottomView(mIsVip);
        }
        if (mIsVip) {
            return h;
        }
        return h - mBottomHeight;
    }

    /**
     * 获得章节文件并识别编码
     */
    public File getBookFile(int chapterId) {
        // Also sets the charset field from the file's detected encoding, which every later
        // byte-to-String decode and leftover re-encode uses, so it must run before layout.
        File file = FileUtils.getChapterFile(bookId, chapterId);
        charset = FileUtils.getCharset(file.getAbsolutePath());
        return file;
    }

    /**
     * 获得当前章节
     */
    public Chapters getChapter() {
        return chapters;
    }

    /**
     * 根据id 获得章节章节在 list中的position
     */
    public Chapters getChapters(int cid) {
        // Linear search by id. Besides returning the chapter it stores the match's position in
        // mIndex; with no match it returns null and leaves mIndex unchanged.
        for (int i = 0; i < chaptersList.size(); i++) {
            if (chaptersList.get(i).getId() == cid) {
                mIndex = i;
                return chaptersList.get(mIndex);
            }
        }
        return null;
    }

    /**
     * 获得所有章节的 list
     */
    public List<Chapters> getChaptersList() {
        return chaptersList;
    }

    /**
     * 获得index 位置的id
     */
    public int getChapterId(int index) {
        // Returns 0 when the list is null, index is at or past its size, or the entry is null.
        if (chaptersList != null && chaptersList.size() > index) {
            if (chaptersList.get(index) != null) {
                return chaptersList.get(index).getId();
            }
        }
        return 0;
    }

    /**
     * 读取书籍
     */
    public int openBook(int cid, int start, int end) {
        int result = 0;
        // The chapter id is saved as the reading position before anything can fail.
        SharedPreferencesUtil.getInstance().putString("readingCId", String.valueOf(cid));
        Log.e("save_info_jump_cid", String.format("cid:%d", cid));

        File file = getBookFile(cid);
        String curFilePath = file.getPath();
        // Clearing readTextObj makes the next onDraw lay out the first page from curBeginPos;
        // currentIndex -1 means no page of this chapter is indexed yet.
        readTextObj = null;
        changeFontSize = false;
        currentIndex = -1;
        // The per-path entry in the shared ReaderMemoryCacheUtils map holds the File, the chapter,
        // its list index and the mapped buffer, so reopening a chapter skips the search and the
        // mapping.
        WrapFileObj fileObj = ReaderMemoryCacheUtils.getInstance().fileHashMap.get(curFilePath);
        if (fileObj == null) {
            fileObj = new WrapFileObj();
        }
        try {
            File mbFile;
            if (fileObj.file != null) {
                mbFile = fileObj.file;
            } else {
                mbFile = new File(curFilePath);
                fileObj.file = mbFile;
            }

            long len = mbFile.length();
            // A file of 10 bytes or less counts as not yet available: the listener is asked to
            // load it and 0 is returned, which nextPage and prePage report as a load failure.
            if (len <= 10) {
                loadCurrentChapter(cid);
                return result;
            }
            Chapters tempChapters;
            if (fileObj.tempChapter != null) {
                tempChapters = fileObj.tempChapter;
            } else {
                tempChapters = getChapters(cid);
                fileObj.tempChapter = tempChapters;
                fileObj.chapterIndex = mIndex;
            }
            // -1 means the id is not in chaptersList; the page turners read it as no further page.
            if (tempChapters == null) {
                return -1;
            }
            chapterIndex = fileObj.chapterIndex;
            currentChapter = cid;
            chapters = tempChapters;
            isVip = chapters.isVip();
            // The seek bar tracks chapters, so its progress is the list index.
            if (seekBar != null && chapterIndex >= 0) {
                seekBar.setProgress(chapterIndex);
            }
            // Offsets are ints, so every position here assumes the file length fits in an int;
            // mbBufferLen bounds each paragraph scan and the percentage.
            mbBufferLen = (int) len;
            if (fileObj.mappedBuffer != null) {
                mbBuff = fileObj.mappedBuffer;
            } else {
                // The mapping stays valid once the file is closed.
                try (RandomAccessFile chapterFile = new RandomAccessFile(mbFile, "r")) {
                    mbBuff = chapterFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, len);
                }
                fileObj.mappedBuffer = mbBuff;
            }
            ReaderMemoryCacheUtils.getInstance().fileHashMap.put(curFilePath, fileObj);
            curBeginPos = start;
            curEndPos = end;
            // Only the first opened chapter fills the start position this way; after that, only
            // setStartPosition changes it.
            if (oldChapter == 0) {
                oldChapter = currentChapter;
                oldBeginPos = curBeginPos;
                oldEndPos = curEndPos;
            }
            // mLines is emptied so nothing from the previous chapter is drawn; the neighbours are
            // then requested through the listener, which skips ids of 0.
            onChapterChanged(cid);
            mLines.clear();
            if (chapters != null) {
                loadPreChapter(chapters.getPrevID());
                loadNextChapter(chapters.getNextID());

                // A file longer than READ_SUBSCRIBE_COUNT bytes is treated as full content: price
                // and VIP flag are cleared, so isChapterVip becomes false.
                if (mbFile.length() > READ_SUBSCRIBE_COUNT) {
                    chapters.setChapterMoney(0);
                    chapters.setVip(isVip = false);
                }
                // For a chapter still locked, the path's cache entry is set to null so the next
                // open re-reads the file, and the subscribe page is rendered to a bitmap that
                // onDraw lays over the text.
                if (isChapterVip()) {
                    ReaderMemoryCacheUtils.getInstance().fileHashMap.put(curFilePath, null);
                    convertSubscribeViewBitmap();
                }
            }
            // 1 signals success; an IOException during mapping leaves result at 0.
            result = 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 绘制书籍
     */
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Reset on every draw; isTouchPointInView only matches against a positive value.
        mTextHeight = 0;
        // First draw after openBook: currentIndex becomes 0, page 0 is laid out from curBeginPos,
        // and its offsets are stored under "chapterId-0".
        if (readTextObj == null) {
            currentIndex = -1;
            currentIndex++;
            String idx = String.format(Locale.CHINA, "%d-%d", currentChapter, currentIndex);
            readTextObj = textCache.get(idx);
            if (readTextObj == null) {
                readTextObj = new ReadTextObj();
            }
            // Setting curEndPos to curBeginPos makes pageDown read from the page start and leave
            // curEndPos at the page end.
            curEndPos = curBeginPos;
            mLines = pageDown();

            readTextObj.beginPos = curBeginPos;
            readTextObj.endPos = curEndPos;
            textCache.put(idx, readTextObj);
        }

        // A missing or recycled background falls back to plain white.
        if (mBookPageBg != null && !mBookPageBg.isRecycled()) {
            canvas.drawBitmap(mBookPageBg, null, pageRect, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Only the background is drawn while there are no lines, e.g. for an empty chapter.
        if (mLines.size() > 0) {
            float y = mNotchHeight;
            String title = chapters.getTitle();
            if (chapters != null && title != null) {
                if (!isCn) {
                    title = ChineseFontUtils.cnChangeHk(title);
                }
                canvas.drawText(title, marginWidth, y, mTitlePaint);
            }
            // Body text starts (font + title size) × 1.2 below the title, e.g. (48 + 42) × 1.2 =
            // 108.
            y += (mFontSize + mTitleFontSize) * 1.2f;
            float x = marginWidth;
            // Centers the text block on its widest line, then clamps: an x past two margins, or
            // within 5 of one margin, becomes 1.2 margins. E.g. margin 45, visible width 990:
            // widest 940 gives 70, kept; widest 980 gives 50, within 5, so 54; widest 850 gives
            // 115, over 90, so 54.
            if (maxMeasureWidth > 0) {
                x += (mVisibleWidth - maxMeasureWidth) / 2;
            }
            if (x > marginWidth * 2) {
                x = marginWidth * 1.2f;
            } else if (x - marginWidth <= 5) {
                x = marginWidth * 1.2f;
            }
            for (String strLine : mLines) {
                // A trailing "@" marks a paragraph's last line: it is stripped before drawing and
                // an extra line space follows, matching the space pageDown charged per paragraph.
                if (strLine.endsWith("@")) {
                    strLine = strLine.substring(0, strLine.length() - 1);
                    if (!isCn) {
                        strLine = ChineseFontUtils.cnChangeHk(strLine);
                    }
                    canvas.drawText(strLine, x, y, mPaint);
                    y += mLineSpace;
                } else {
                    if (!isCn) {
                        strLine = ChineseFontUtils.cnChangeHk(strLine);
                    }
                    canvas.drawText(strLine, x, y, mPaint);
                }
                y += mLineSpace + mFontSize;
            }

            // Footer baseline sits one margin above the bottom, raised by the bottom bar height
            // when the chapter is not VIP.
            int bottomY = mHeight - marginHeight;
            if (!mIsVip) {
                bottomY -= mBottomHeight;
            }
            if (ReadActivity.getInstance() != null) {
                ReadActivity.getInstance().showBottomView(mIsVip);
            }
            canvas.drawText(mTime, ScreenUtils.dpToPxInt(2) + timeLen, bottomY, mBottomPaint);
            // Share of the chapter file read, by bytes: an end offset of 3000 in 12000 gives
            // "25.00%".
            float percent = curEndPos * 100.0f / mbBufferLen;
            String percentStr = decimalFormat.format(percent) + "%";
            int pw = (int) mBottomPaint.measureText(percentStr);
            canvas.drawText(percentStr, mWidth - marginWidth - pw, bottomY, mBottomPaint);
            if (batteryBitmapBg != null) {
                int batteryBgTop = bottomY - batteryBgHeight;
                canvas.drawBitmap(batteryBitmapBg, marginWidth, batteryBgTop, null);
            }
            if (batteryBitmap != null) {
                // Centers the level bitmap vertically in the battery frame: bottom 2000, frame 30,
                // level 15 gives 2000 − 15 − 7 = 1978.
                int batteryTop = bottomY - batteryHeight - (batteryBgHeight - batteryHeight) / 2;
                canvas.drawBitmap(batteryBitmap, marginWidth + 2, batteryTop, mBottomPaint);
            }
            if (isChapterVip() && subscribeBitmap != null) {
                canvas.drawBitmap(subscribeBitmap, null, pageRect, null);
            }
            // The bookmark icon shows when SettingManager has a mark for the chapter id and
            // offsets from getPosition.
            if (SettingManager.getInstance().isMark(getPosition()) && mBookMark != null && !mBookMark.isRecycled()) {
                canvas.drawBitmap(mBookMark, mWidth - ScreenUtils.dpToPxInt(100), 0, null);
            }
        }
    }

    /**
     * 只画电池
     */
    public void onDrawBattery(Canvas canvas) {
        // Draws only the battery frame and level, at fixed offsets of 9 and 8 dp above the bottom
        // margin, without page or footer text.
        if (canvas == null) {
            return;
        }
        if (batteryBitmapBg != null) {
            canvas.drawBitmap(batteryBitmapBg, marginWidth, mHeight - marginHeight - ScreenUtils.dpToPxInt(9), mTitlePaint);
        }
        if (batteryBitmap != null) {
            canvas.drawBitmap(batteryBitmap, marginWidth + 1.75f, mHeight - marginHeight - ScreenUtils.dpToPxInt(8), mTitlePaint);
        }
    }

    /**
     * True only when mTextHeight is positive, the band fits above the bottom (minTop at least
     * mTextHeight plus dpToPxInt(75 + mFontSize)), and the point lies 15 dp in from each side and
     * between mTextHeight plus 45 dp and mTextHeight plus dpToPxInt(65 + mFontSize); any other
     * case resets mTextHeight to 0.
     */
    public boolean isTouchPointInView(float x, float y) {
        float pWidth = ScreenUtils.dpToPxInt(15);
        float pHeight = ScreenUtils.dpToPxInt(45);
        float minTop = mHeight - marginHeight - ScreenUtils.dpToPxInt(3);
        if (mTextHeight > 0 && minTop >= mTextHeight + ScreenUtils.dpToPxInt(75 + mFontSize)
                && x >= pWidth && x <= mWidth - pWidth && y >= mTextHeight + pHeight && y <= mTextHeight + ScreenUtils.dpToPxInt(65 + mFontSize)) {
            return true;
        }
        mTextHeight = 0;
        return false;
    }

    /**
     * 向上翻页
     */
    private void pageUp() {
        // Finds where the page ending at curBeginPos starts, by prepending whole paragraphs read
        // backwards and dropping top lines until the page fits. It leaves curBeginPos at that
        // start and curEndPos equal to it, so the caller must run pageDown to get the lines and
        // the end.
        String line = "";
        lines.clear();
        mPageLineCount = (mVisibleHeight / (mFontSize + mLineSpace));
        int h = 0;
        while (lines.size() < mPageLineCount && curBeginPos > 0) {
            Vector<String> paragraphLines = new Vector<>();
            byte[] parabuffer = readParagraphBack(curBeginPos);
            // The paragraph's bytes end at curBeginPos, so subtracting their length moves the
            // start to its first byte.
            curBeginPos -= parabuffer.length;
            try {
                line = new String(parabuffer, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The replacements keep the byte count, since "\r\n" becomes two spaces and "\n" one,
            // so when these characters take one byte each, as in UTF-8, encoded line lengths still
            // match file offsets.
            line = line.replaceAll("\r\n", "  ");
            line = line.replaceAll("\n", " ");

            while (line.length() > 0) {
                int nSize = mPaint.breakText(line, true, mVisibleWidth, null);
                String nLine = line.substring(0, nSize);
                if (!"\r".equals(nLine)) {
                    paragraphLines.add(nLine);
                }
                line = line.substring(nSize);
            }
            // The paragraph's wrapped lines go before those laid out from later paragraphs.
            lines.addAll(0, paragraphLines);

            // Each line dropped from the top advances curBeginPos by its encoded byte length, so
            // the start moves to the first kept line.
            while (lines.size() > mPageLineCount) {
                try {
                    curBeginPos += lines.get(0).getBytes(charset).length;
                    lines.remove(0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            curEndPos = curBeginPos;
            if (lines.size() > 0) {
                if (lines.get(lines.size() - 1).equals(" ")) {
                    lines.remove(lines.size() - 1);
                }
            }
            if (lines.size() > 0) {
                h += mLineSpace;
            }
            // Same per-paragraph line-space budget as pageDown.
            mPageLineCount = ((mVisibleHeight - h) / (mFontSize + mLineSpace));
        }
    }

    /**
     * 向下翻页
     */
    private List<String> pageDown() {
        // Lays out one page forward from curEndPos, reading and wrapping paragraphs until the line
        // budget is used or the file ends, and returns the shared lines list with curEndPos at the
        // first byte not shown.
        String line = "";
        lines.clear();
        mPageLineCount = (mVisibleHeight / (mFontSize + mLineSpace));
        int h = 0;
        while (lines.size() < mPageLineCount && curEndPos < mbBufferLen) {
            byte[] parabuffer = readParagraphForward(curEndPos);
            curEndPos += parabuffer.length;
            try {
                line = new String(parabuffer, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            line = line.replaceAll("\r\n", "  ");
            line = line.replaceAll("\n", " ");

            while (line.length() > 0) {
                int nSize = mPaint.breakText(line, true, mVisibleWidth, null);
                // Lines are trimmed and blank ones dropped, so leading spaces and newline
                // substitutes are not drawn.
                String nLine = line.substring(0, nSize).trim();
                if (nLine.length() > 0) {
                    float lineWidth = mPaint.measureText(nLine.trim());
                    maxMeasureWidth = Math.max(lineWidth, maxMeasureWidth);
                    lines.add(nLine);
                }
                line = line.substring(nSize);
                // Stops wrapping once the page is full, leaving the rest of the paragraph in line.
                if (lines.size() >= mPageLineCount) {
                    break;
                }
            }
            if (lines.size() > 0) {
                if (lines.get(lines.size() - 1).equals(" ")) {
                    lines.remove(lines.size() - 1);
                }
            }
            if (lines.size() > 0) {
                // The last line laid out gets the "@" marker for onDraw's extra gap, even when the
                // page filled up mid-paragraph, and that gap is charged to h.
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
                h += mLineSpace;
            }
            // Text of the paragraph not yet shown is given back: its encoded length is subtracted,
            // so the next page starts at it. E.g. a 300-byte paragraph with 120 bytes left over
            // ends the page at start + 180.
            if (line.length() != 0) {
                try {
                    curEndPos = curEndPos - (line).getBytes(charset).length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Each paragraph costs one extra line space: with visible height 1600, font 48, space
            // 45 and one paragraph done, (1600 − 45) / 93 = 16 lines.
            mPageLineCount = ((mVisibleHeight - h) / (mFontSize + mLineSpace));
        }
        return lines;
    }

    /**
     * 最后一页
     */
    public List<String> pageLast() {
        // Lays out pages one after another from curEndPos to the file end and keeps only the last:
        // curBeginPos is set to each page's start, so on return it holds the final page's start.
        // Its cost grows with chapter length, and it writes nothing to the page cache.
        String line = "";
        lines.clear();
        currentPage = 0;
        while (curEndPos < mbBufferLen) {
            mPageLineCount = (mVisibleHeight / (mFontSize + mLineSpace));
            curBeginPos = curEndPos;
            int h = 0;
            while (lines.size() < mPageLineCount && curEndPos < mbBufferLen) {
                byte[] parabuffer = readParagraphForward(curEndPos);
                curEndPos += parabuffer.length;
                try {
                    line = new String(parabuffer, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                line = line.replaceAll("\r\n", "  ");
                line = line.replaceAll("\n", " ");

                while (line.length() > 0) {
                    int nSize = mPaint.breakText(line, true, mVisibleWidth, null);
                    String nLine = line.substring(0, nSize).trim();
                    if (nLine.length() > 0) {
                        float lineWidth = mPaint.measureText(nLine);
                        maxMeasureWidth = Math.max(lineWidth, maxMeasureWidth);
                        lines.add(nLine);
                    }
                    line = line.substring(nSize);
                    if (lines.size() >= mPageLineCount) {
                        break;
                    }
                }
                if (lines.size() > 0) {
                    if (lines.get(lines.size() - 1).equals(" ")) {
                        lines.remove(lines.size() - 1);
                    }
                }
                if (lines.size() > 0) {
                    lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
                    h += mLineSpace;
                }
                if (line.length() != 0) {
                    try {
                        curEndPos = curEndPos - (line).getBytes(charset).length;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                mPageLineCount = ((mVisibleHeight - h) / (mFontSize + mLineSpace));
            }
            // Clearing only when more text follows keeps the final page's lines as the return
            // value.
            if (curEndPos < mbBufferLen) {
                lines.clear();
            }
        }
        return lines;
    }

    /**
     * 读取下一段落
     */
    private byte[] readParagraphForward(int nFromPos) {
        // Returns the bytes from nFromPos up to and including the next '\n', or to the buffer end:
        // "ab\ncd" from 0 gives "ab\n", from 3 gives "cd". On a failed read i is stepped back, so
        // the failing byte is excluded.
        int nStart = nFromPos;
        int i = nStart;
        byte b0;
        while (i < mbBufferLen && i < mbBuff.limit()) {
            try {
                b0 = mbBuff.get(i++);
                if (b0 == '\n') {
                    break;
                }
            } catch (Exception e) {
                i--;
                break;
            }
        }
        int nParaSize = i - nStart;
        byte[] buf = new byte[nParaSize];
        for (i = 0; i < nParaSize; i++) {
            buf[i] = mbBuff.get(nFromPos + i);
        }
        return buf;
    }

    /**
     * 读取上一段落
     */
    private byte[] readParagraphBack(int nFromPos) {
        // Scans back from the byte before nFromPos, skipping a '\n' there (the paragraph's own
        // end), and stops at the previous '\n', which becomes the first returned byte, or at index
        // 0. For "ab\ncd\n" from 6 it returns "\ncd\n" (start 2), then from 2 it returns "ab".
        int nEnd = nFromPos;
        int i = nEnd - 1;
        byte b0;
        while (i > 0 && i < mbBufferLen && i < mbBuff.limit()) {
            try {
                b0 = mbBuff.get(i);
                if (b0 == '\n' && i != nEnd - 1) {
                    break;
                }
            } catch (Exception e) {
                i--;
                break;
            }
            i--;
        }
        int nParaSize = nEnd - i;
        byte[] buf = new byte[nParaSize];
        for (int y = 0; y < nParaSize; y++) {
            buf[y] = mbBuff.get(i + y);
        }
        return buf;
    }

    /**
     * NO_NEXT_PAGE only when there is no next chapter id (0 or less) and the page end has reached
     * the file end; with no chapter loaded it reports a load failure.
     */
    public BookStatus hasNextPage() {
        if (chapters == null) {
            return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
        }
        if (chapters.getNextID() <= 0 && curEndPos >= mbBufferLen) {
            //无下一章
            return BookStatus.NO_NEXT_PAGE;
        }
        return BookStatus.LOAD_SUCCESS;
    }

    public BookStatus hasPrePage() {
        if (chapters == null) {
            return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
        }
        // "No previous page" needs both no previous chapter id and the start of the current file.
        if (chapters.getPrevID() <= 0 && curBeginPos <= 0) {
            //无上一章
            return BookStatus.NO_PRE_PAGE;
        }
        return BookStatus.LOAD_SUCCESS;
    }

    public BookStatus nextPage() {
        BookStatus state = hasNextPage();
        if (state == BookStatus.NO_NEXT_PAGE) {
            return BookStatus.NO_NEXT_PAGE;
        } else if (state == BookStatus.NEXT_CHAPTER_LOAD_FAILURE) {
            return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
        }
        // Saves the position so cancelPage can undo this turn.
        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;
        // At the file end the last page index is stored as total in the chapter's page-0 cache
        // entry, which prePage reads when coming back, and the next chapter is opened at offset 0.
        if (curEndPos >= mbBufferLen) {
            changeFontSize = false;
            String idx = String.format(Locale.CHINA, "%d-%d", tempChapter, 0);
            ReadTextObj textObj = textCache.get(idx);
            if (textObj != null) {
                textObj.total = currentIndex;
                textCache.put(idx, textObj);
            }
            currentIndex = -1;
            currentChapter = chapters.getNextID();
            // openBook gives -1 for an id not in the list and 0 for a short or unreadable file;
            // both restore the chapter id, and only 0 reports a load failure to the listener for
            // that restored id.
            int result = openBook(currentChapter, 0, 0);
            if (result == -1) {
                currentChapter = tempChapter;
                return BookStatus.NO_NEXT_PAGE;
            } else if (result == 0) {
                currentChapter = tempChapter;
                onLoadChapterFailure(currentChapter);
                return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
            }
            currentPage = 0;
            onChapterChanged(currentChapter);
        }
        // Normal turn: the index advances and the page is laid out from the old end, with its
        // offsets stored under "chapterId-index"; since openBook reset currentIndex to -1, a new
        // chapter's first page gets index 0.
        if (!changeFontSize) {
            currentIndex++;
            String idx = String.format(Locale.CHINA, "%d-%d", chapters.getId(), currentIndex);
            readTextObj = textCache.get(idx);
            if (readTextObj == null) {
                readTextObj = new ReadTextObj();
            }
            mLines.clear();
            curBeginPos = curEndPos;
            mLines = pageDown();

            readTextObj.beginPos = curBeginPos;
            readTextObj.endPos = curEndPos;
            textCache.put(idx, readTextObj);
        } else {
            currentIndex = 0;
            mLines.clear();
            curBeginPos = curEndPos;
            mLines = pageDown();
            onPageChanged(currentChapter, currentPage);
        }
        onPageChanged(currentChapter, currentPage);
        if (ReadActivity.getInstance() != null) {
            ReadActivity.getInstance().setBottomText();
        }
        return BookStatus.LOAD_SUCCESS;
    }

    public BookStatus prePage() {
        BookStatus state = hasPrePage();
        if (state == BookStatus.NO_PRE_PAGE) {
            changeFontSize = false;
            return BookStatus.NO_PRE_PAGE;
        } else if (state == BookStatus.PRE_CHAPTER_LOAD_FAILURE) {
            return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
        }
        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;
        // At the file start the previous chapter is opened, with the cache key built from its id
        // beforehand. If its page-0 entry exists and begins above offset 0, the entry for the
        // recorded last index supplies the start; otherwise pageLast walks the whole chapter to
        // its final page.
        if (curBeginPos <= 0) {
            currentChapter = chapters.getPrevID();
            String idx = String.format(Locale.CHINA, "%d-%d", currentChapter, 0);
            int result = openBook(currentChapter, 0, 0);
            if (result == -1) {
                currentChapter = tempChapter;
                return BookStatus.NO_PRE_PAGE;
            } else if (result == 0) {
                currentChapter = tempChapter;
                onLoadChapterFailure(currentChapter);
                return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
            }
            ReadTextObj textObj = textCache.get(idx);
            if (textObj != null) {
                currentIndex = textObj.total;
                curEndPos = textObj.beginPos;
                if (curEndPos > 0) {
                    idx = String.format(Locale.CHINA, "%d-%d", chapters.getId(), currentIndex);
                    readTextObj = textCache.get(idx);
                    if (readTextObj != null) {
                        curBeginPos = readTextObj.beginPos;
                        curEndPos = curBeginPos;
                    }
                    mLines.clear();
                    mLines = pageDown();
                } else {
                    mLines.clear();
                    mLines = pageLast();
                }
            } else {
                mLines.clear();
                mLines = pageLast();
            }
            onChapterChanged(currentChapter);
            onPageChanged(currentChapter, currentPage);
            return BookStatus.LOAD_SUCCESS;
        }
        // Within a chapter the index steps back, not below -1; a cached entry gives the page start
        // directly, otherwise pageUp searches back from curBeginPos and pageDown lays the page
        // out.
        if (!changeFontSize) {
            currentIndex = Math.max(currentIndex - 1, -1);
            String idx = String.format(Locale.CHINA, "%d-%d", chapters.getId(), currentIndex);
            readTextObj = textCache.get(idx);
            if (currentIndex >= 0 && readTextObj != null) {
                mLines.clear();
                curBeginPos = readTextObj.beginPos;
                curEndPos = curBeginPos;
                mLines = pageDown();
            } else {
                mLines.clear();
                pageUp();
                mLines = pageDown();
            }
        } else {
            // After a font change the cache is empty, so the index restarts at 0 and pageUp finds
            // the previous page's start.
            currentIndex = 0;
            mLines.clear();
            pageUp();
            mLines = pageDown();
        }
        onPageChanged(currentChapter, currentPage);
        if (ReadActivity.getInstance() != null) {
            ReadActivity.getInstance().setBottomText();
        }
        return BookStatus.LOAD_SUCCESS;
    }

    /**
     * Reverts the last turn: reopens the saved chapter at the saved begin offset, which also
     * resets the page index and cached page object, then lays the page out again; a result of 0
     * stops it and reports a load failure.
     */
    public void cancelPage() {
        currentChapter = tempChapter;
        curBeginPos = tempBeginPos;
        curEndPos = curBeginPos;
        int result = openBook(currentChapter, curBeginPos, curEndPos);
        if (result == 0) {
            onLoadChapterFailure(currentChapter);
            return;
        }
        mLines.clear();
        mLines = pageDown();
    }

    /**
     * Chapter id plus the current page's begin and end byte offsets; onDraw also uses it as the
     * bookmark key.
     */
    public int[] getPosition() {
        return new int[]{currentChapter, curBeginPos, curEndPos};
    }

    /**
     * Preview text: the first two lines when there are three or more, the first line when there
     * are exactly two, and "" with one line or none. Lines may still carry the "@" marker.
     */
    public String getHeadLineStr() {
        if (mLines != null && mLines.size() > 2) {
            return mLines.get(0) + mLines.get(1);
        } else if (mLines != null && mLines.size() > 1) {
            return mLines.get(0);
        } else {
            return "";
        }
    }

    /**
     * Applies a new body size and lays out again from the current page's start: curEndPos is
     * pulled back to curBeginPos and the cache is emptied, since every cached offset depends on
     * the size; changeFontSize makes nextPage skip the cache.
     */
    public void setTextFont(int fontSize) {
        LogUtils.i("fontSize=" + fontSize);
        mFontSize = fontSize;
        mPaint.setTextSize(mFontSize);
        mPageLineCount = (mVisibleHeight / (mFontSize + mLineSpace));
        curEndPos = curBeginPos;
        textCache.clear();
        changeFontSize = true;
        nextPage();
    }

    public void setTextColor(int textColor, int titleColor) {
        mPaint.setColor(textColor);
        mTitlePaint.setColor(titleColor);
    }

    /**
     * Loads the bundled font through AppUtils and sets it on the body, title and footer paints
     * alike.
     */
    public void setPaintFont() {
        Typeface typeface = AppUtils.getTypeface("font/qihei.ttf");
        mPaint.setTypeface(typeface);
        mTitlePaint.setTypeface(typeface);
        mBottomPaint.setTypeface(typeface);
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        mBookPageBg = bgBitmap;
    }

    public void setOnReadStateChangeListener(OnReadStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the listener to fetch a chapter; id 0 is ignored, as in the two neighbour loaders
     * below.
     */
    private void loadCurrentChapter(int cid) {
        if (listener != null && cid != 0) {
            listener.loadCurrentChapter(cid);
        }
    }

    /**
     * Passes the current chapter's VIP flag along, so chapters must be set; openBook sets it
     * before calling this.
     */
    private void loadNextChapter(int nextChapterId) {
        if (listener != null && nextChapterId != 0) {
            listener.loadNextChapter(nextChapterId, chapters.isVip());
        }
    }

    private void loadPreChapter(int preChapterId) {
        if (listener != null && preChapterId != 0) {
            listener.loadPreChapter(preChapterId, chapters.isVip());
        }
    }

    private void onChapterChanged(int currentChapter) {
        if (listener != null) {
            listener.onChapterChanged(currentChapter);
        }
    }

    private void onPageChanged(int currentChapter, int currentPage) {
        if (listener != null) {
            listener.onPageChanged(currentChapter, currentPage);
        }
    }

    private void onLoadChapterFailure(int chapter) {
        if (listener != null) {
            listener.onLoadChapterFailure(chapter);
        }
    }

    /**
     * Renders the battery level as a bitmap by laying out a 12 × 5 dp ProgressBar off screen and
     * taking its drawing cache. The frame bitmap and the view are made once; below 20 the red
     * drawable is used, otherwise the night drawable for theme index 8 or any negative index and
     * the normal one for the rest.
     */
    public void convertBatteryBitmap() {
        if (batteryBitmapBg == null) {
            batteryBitmapBg = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.kdl_icon);
        }
        batteryBgHeight = batteryBitmapBg.getHeight();
        if (batteryView == null) {
            batteryView = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.layout_battery_progress, null);
            batteryView.setDrawingCacheEnabled(true);
            batteryView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(12), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(5), View.MeasureSpec.EXACTLY));
            batteryView.layout(0, 0, batteryView.getMeasuredWidth(), batteryView.getMeasuredHeight());
        }
        if (battery < 20) {
            isRefreshLow = true;
            batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_red_bg));
        } else {
            isRefreshNor = true;
            int themeIndex = SettingManager.getInstance().getReadTheme();
            if (themeIndex < 0 || themeIndex == 8) {
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_night_bg));
            } else {
                batteryView.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_battery_bg));
            }
        }
        // The drawing cache is rebuilt after the progress change, so the bitmap shows the new
        // level.
        batteryView.setProgress(battery);
        batteryView.buildDrawingCache();
        batteryBitmap = batteryView.getDrawingCache();
        batteryHeight = batteryBitmap.getHeight();
    }

    /**
     * Stores the level and rebuilds the bitmap; a flag is reset when the level crosses 20 in
     * either direction, before the rebuild sets the flag for the new side.
     */
    public void setBattery(int battery) {
        this.battery = battery;
        if (isRefreshLow && battery >= 20) {
            isRefreshLow = false;
        }
        if (isRefreshNor && battery < 20) {
            isRefreshNor = false;
        }
        convertBatteryBitmap();
    }


    /**
     * When false, onDraw passes the title and each line through ChineseFontUtils.cnChangeHk before
     * drawing; clearData also saves the flag with the progress.
     */
    public void setFontCn(boolean isCn) {
        this.isCn = isCn;
    }

    /**
     * The seek bar runs over chapters: its maximum is the chapter count and its progress the
     * current list index.
     */
    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        if (this.seekBar != null && chaptersList != null) {
            this.seekBar.setMax(chaptersList.size());
            this.seekBar.setProgress(chapterIndex);
        }
    }

    /**
     * Locked only when openBook left isVip set, the chapter still says VIP, and its price is above
     * 0; the result is kept in mIsVip, which moves the footer and sets the activity's bottom view.
     */
    public boolean isChapterVip() {
        mIsVip = isVip && chapters != null && chapters.isVip() && chapters.getChapterMoney() > 0;
        return mIsVip;
    }

    /**
     * Fills a SubscribeView with the current chapter and renders it at full screen size; the old
     * bitmap is recycled first, so only one is held.
     */
    public void convertSubscribeViewBitmap() {
        if (subscribeView == null) {
            subscribeView = new SubscribeView(mContext);
        }
        if (chapters != null) {
            subscribeView.setSubscribeView(chapters);
        }
        if (subscribeBitmap != null && !subscribeBitmap.isRecycled()) {
            subscribeBitmap.recycle();
            subscribeBitmap = null;
        }
        subscribeBitmap = UIHelper.getViewBitmap(subscribeView, mWidth, mHeight);
    }

    /**
     * Forwards the event to the subscribe view and returns its result; false when no view was
     * built yet.
     */
    public boolean setSubscribeViewTouchEvent(MotionEvent event) {
        if (subscribeView != null) {
            return subscribeView.onTouchEvent(event);
        }
        return false;
    }

    public int[] backStartPosition() {
        return new int[]{oldChapter, oldBeginPos, oldEndPos};
    }

    public SubscribeView getSubscribeView() {
        return subscribeView;
    }

    /**
     * Snapshots the current position as the start point that backStartPosition returns and isFlip
     * compares against.
     */
    public void setStartPosition() {
        oldChapter = currentChapter;
        oldBeginPos = curBeginPos;
        oldEndPos = curEndPos;
    }

    /**
     * True once the current chapter differs from the snapshotted start chapter.
     */
    public boolean isFlip() {
        return oldChapter != currentChapter;
    }

    /**
     * Stops the clock task, recycles the subscribe bitmap and empties the shared page cache on the
     * calling thread, then saves progress on a pool thread, using the loaded chapter's id or
     * currentChapter when none is loaded. Bookmarks are stored under bookId plus "-marks" only
     * when the list is non-empty, the static list is then set to null, and an UPDATE_BOTTOM_VIEW
     * event with the chapter id is posted last.
     */
    public void clearData() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        if (subscribeBitmap != null && !subscribeBitmap.isRecycled()) {
            subscribeBitmap.recycle();
            subscribeBitmap = null;
        }
        if (textCache != null) {
            textCache.clear();
        }
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SettingManager.getInstance().saveReadProgress(bookId, chapters != null ? chapters.getId() : currentChapter, curBeginPos, curEndPos, isCn);
                if (SettingManager.bookMarks != null && SettingManager.bookMarks.size() > 0) {
                    ReadSharedPreferencesUtil.getInstance().putObject(bookId + "-marks", SettingManager.bookMarks);
                    SettingManager.bookMarks = null;
                }
                EventBus.getDefault().post(new MessageEvent(Constant.UPDATE_BOTTOM_VIEW, currentChapter));
            }
        });
    }
}
