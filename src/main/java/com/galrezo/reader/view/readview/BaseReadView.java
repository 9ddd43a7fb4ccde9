/*
 * Holds two full-screen bitmaps, the page shown and the page being turned to, each with its own
 * canvas that the PageFactory draws into. Touches drive a small state kept in moved, turning and
 * forward. startTurn asks the factory for the neighbouring page and draws it into the second
 * bitmap. A Scroller then moves mTouch.x toward endX, and finishTurn swaps the bitmaps and their
 * canvases. Subclasses supply only endX and drawTurn. init must succeed before touches are handled
 * or the theme, colour and battery setters redraw.
 */
package com.galrezo.reader.view.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.galrezo.reader.bean.Chapters;
import com.galrezo.reader.manager.SettingManager;
import com.galrezo.reader.manager.ThemeManager;
import com.zaldavia.dev.libs.utils.ScreenUtils;

import java.util.List;

/**
 * The reading page: shows the PageFactory's page and turns pages by touch. A tap in the middle
 * calls onCenterClick, a tap on the right or left half or a drag to either side turns the page
 * (a drag brought back cancels the turn); on a paid page the subscribe panel gets the touches
 * first. Subclasses draw the turn under way.
 */
public abstract class BaseReadView extends View {
    protected final int mScreenWidth;
    protected final int mScreenHeight;
    protected final PointF mTouch = new PointF();
    protected float downX;
    protected Bitmap mCurPageBitmap;
    protected Bitmap mNextPageBitmap;
    private Canvas mCurrentPageCanvas;
    private Canvas mNextPageCanvas;
    protected PageFactory pagefactory;
    protected OnReadStateChangeListener listener;
    private final String bookId;
    private final Scroller mScroller;
    private final int touchSlop;
    /**
     * This is set only once openBook returns 1 in init; until then every touch is swallowed.
     */
    public boolean isPrepared = false;
    /**
     * When false, drags never start a turn and every tap goes to onCenterClick.
     */
    private boolean flipPage = true;
    private boolean moved;
    /**
     * A turn is under way: forward to the next page, or back. The new page is in mNextPageBitmap.
     */
    protected boolean turning;
    protected boolean forward;

    public BaseReadView(Context context, String bookId, List<Chapters> chaptersList, OnReadStateChangeListener listener) {
        super(context);
        this.bookId = bookId;
        this.listener = listener;
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        // Each bitmap covers the whole screen in ARGB_8888 at 4 bytes a pixel, so a 1080 x 1920
        // screen costs about 8.3 MB per bitmap.
        mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
        mScroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pagefactory = new PageFactory(context, bookId, chaptersList);
        pagefactory.setOnReadStateChangeListener(listener);
    }

    /**
     * Opens the chapter, at the page the book was left at when that is in this chapter.
     */
    public synchronized void init(int theme, int chapterId) {
        if (!isPrepared) {
            // Night mode takes precedence over the theme passed in.
            setTheme(SettingManager.getInstance().getNight() ? 8 : theme);
            int[] pos = SettingManager.getInstance().getReadProgress(bookId);
            // pos holds {chapter, begin, end}; a position saved in a different chapter is ignored,
            // and the chapter opens at its start.
            int ret = pos[0] == chapterId ? pagefactory.openBook(chapterId, pos[1], pos[2]) : pagefactory.openBook(chapterId, 0, 0);
            if (ret == 1) {
                isPrepared = true;
                drawPage();
            }
        }
    }

    private void drawPage() {
        // Any turn in progress is finished first, so the redraw lands on the swapped current
        // canvas rather than on the half-shown next page.
        if (turning) finishTurn();
        pagefactory.onDraw(mCurrentPageCanvas);
        invalidate();
    }

    public void jumpToChapter(int chapterId) {
        if (pagefactory.openBook(chapterId, 0, 0) == 1) drawPage();
    }

    /**
     * Opens the page {chapter, begin, end}.
     */
    public void setPosition(int[] pos) {
        if (pagefactory.openBook(pos[0], pos[1], pos[2]) == 1) drawPage();
    }

    public int[] getReadPos() {
        return pagefactory.getPosition();
    }

    public void setFlipPage(boolean flipPage) {
        this.flipPage = flipPage;
    }

    /**
     * 0 to 7 the day themes, 8 night.
     */
    public void setTheme(int theme) {
        pagefactory.setBgBitmap(ThemeManager.getThemeBitmap(theme));
        pagefactory.convertBatteryBitmap();
        if (isPrepared) drawPage();
    }

    public void setTextColor(int textColor, int titleColor) {
        pagefactory.setTextColor(textColor, titleColor);
        if (isPrepared) drawPage();
    }

    /**
     * Lays the page out again in the new font size (px), from its start.
     */
    public void setFontSize(int fontSize) {
        pagefactory.setTextFont(fontSize);
        drawPage();
    }

    public void setFontCn(boolean isCn) {
        pagefactory.setFontCn(isCn);
    }

    public void setBattery(int battery) {
        pagefactory.setBattery(battery);
        if (isPrepared) drawPage();
    }

    public PageFactory getPagefactory() {
        return pagefactory;
    }

    public Chapters getChapter() {
        return pagefactory.getChapter();
    }

    public boolean isChapterVip() {
        return pagefactory.isChapterVip();
    }

    /**
     * Draws the page again as it stands.
     */
    public void resetData() {
        drawPage();
    }

    public void clearData() {
        pagefactory.clearData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // On a paid chapter the factory's subscribe panel may consume the touch; returning true
        // also keeps this view receiving the rest of the gesture.
        if (!isPrepared || (pagefactory.isChapterVip() && pagefactory.setSubscribeViewTouchEvent(e))) {
            return true;
        }
        float x = e.getX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (turning) finishTurn();
                downX = x;
                moved = false;
                mTouch.set(x, e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move past the slop fixes the direction: moving left of the down point
                // means forward.
                if (flipPage && !moved && Math.abs(x - downX) > touchSlop) {
                    moved = true;
                    startTurn(x < downX);
                }
                mTouch.set(x, e.getY());
                if (turning) invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    tap(x, e.getY());
                } else if (turning && (forward ? x > downX : x < downX)) {
                    cancelTurn();
                } else if (turning) {
                    animateTurn();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (turning) cancelTurn();
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        // The centre is the middle third in both directions, bounds excluded. On a 1080 x 1920
        // screen that is x between 360 and 720 and y between 640 and 1280.
        boolean centre = x > mScreenWidth / 3f && x < mScreenWidth * 2 / 3f && y > mScreenHeight / 3f && y < mScreenHeight * 2 / 3f;
        if (!flipPage || centre) {
            listener.onCenterClick();
        } else if (pagefactory.isTouchPointInView(x, y)) {
            listener.onTextLinkClick();
        } else if (startTurn(x > mScreenWidth / 2f)) {
            animateTurn();
        }
    }

    private boolean startTurn(boolean next) {
        BookStatus status = next ? pagefactory.nextPage() : pagefactory.prePage();
        // Reaching the end reports onReaderFinish. That status, and every other status except
        // LOAD_SUCCESS, leaves turning false.
        if (status == BookStatus.NO_NEXT_PAGE) {
            listener.onReaderFinish();
        }
        if (status != BookStatus.LOAD_SUCCESS) {
            return false;
        }
        listener.onFlip();
        forward = next;
        turning = true;
        // The factory has already moved to the new page, so onDraw renders it into the back bitmap
        // while the front bitmap still shows the old page.
        pagefactory.onDraw(mNextPageCanvas);
        return true;
    }

    private void cancelTurn() {
        turning = false;
        pagefactory.cancelPage();
        drawPage();
    }

    private void animateTurn() {
        // Only x is animated, from the current touch point to endX over 300 ms; computeScroll
        // copies each step into mTouch.x.
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, (int) (endX() - mTouch.x), 0, 300);
        invalidate();
    }

    /**
     * Where the touch point ends when the turn is done.
     */
    protected abstract float endX();

    /**
     * Draws the turn under way: the old page in mCurPageBitmap, the new one in mNextPageBitmap.
     */
    protected abstract void drawTurn(Canvas canvas);

    private void finishTurn() {
        mScroller.abortAnimation();
        turning = false;
        // Swapping rather than copying makes the new page current and reuses the old bitmap for
        // the next turn.
        Bitmap old = mCurPageBitmap;
        mCurPageBitmap = mNextPageBitmap;
        mNextPageBitmap = old;
        Canvas oldCanvas = mCurrentPageCanvas;
        mCurrentPageCanvas = mNextPageCanvas;
        mNextPageCanvas = oldCanvas;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mTouch.x = mScroller.getCurrX();
            // The swap happens once the last step lands; turning is checked because a new touch
            // may already have finished the turn.
            if (mScroller.isFinished() && turning) {
                finishTurn();
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (turning) {
            drawTurn(canvas);
        } else {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        }
    }
}
