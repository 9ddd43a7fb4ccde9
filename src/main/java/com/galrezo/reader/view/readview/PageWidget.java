package com.galrezo.reader.view.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galrezo.reader.bean.Chapters;

import java.util.List;

/**
 * Turns pages like paper: the page folds over along a line halfway between its edge and the
 * finger, showing its back (dimmed) and the page beneath.
 */
public class PageWidget extends BaseReadView {
    private final Paint backPaint = new Paint();
    private final Paint foldPaint = new Paint();

    public PageWidget(Context context, String bookId, List<Chapters> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
        backPaint.setColor(Color.argb(90, 0, 0, 0));
        foldPaint.setColor(Color.argb(120, 0, 0, 0));
    }

    @Override
    protected float endX() {
        return forward ? -mScreenWidth : downX + mScreenWidth;
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        // Forward the old page folds away; back the previous page unfolds over the old one.
        float p = forward ? mTouch.x : -mScreenWidth + 2 * (mTouch.x - downX);
        p = Math.max(-mScreenWidth, Math.min(mScreenWidth, p));
        float fold = (mScreenWidth + p) / 2;
        canvas.drawBitmap(forward ? mNextPageBitmap : mCurPageBitmap, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, fold, mScreenHeight);
        canvas.drawBitmap(forward ? mCurPageBitmap : mNextPageBitmap, 0, 0, null);
        canvas.restore();
        canvas.save();
        canvas.clipRect(Math.max(p, 0), 0, fold, mScreenHeight);
        canvas.scale(-1, 1, fold, 0);
        canvas.drawBitmap(forward ? mCurPageBitmap : mNextPageBitmap, 0, 0, null);
        canvas.drawRect(fold, 0, mScreenWidth, mScreenHeight, backPaint);
        canvas.restore();
        canvas.drawRect(fold - 1, 0, fold + 1, mScreenHeight, foldPaint);
    }
}
