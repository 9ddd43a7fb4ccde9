package com.galrezo.reader.view.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galrezo.reader.bean.Chapters;

import java.util.List;

/**
 * Turns pages by sliding: forward the old page slides off to the left over the new one; back
 * the previous page slides in from the left over the old one.
 */
public class OverlappedWidget extends BaseReadView {
    private final Paint edgePaint = new Paint();

    public OverlappedWidget(Context context, String bookId, List<Chapters> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
        edgePaint.setColor(Color.argb(120, 0, 0, 0));
    }

    @Override
    protected float endX() {
        return forward ? downX - mScreenWidth : downX + mScreenWidth;
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        float dx = mTouch.x - downX;
        float left = forward ? Math.min(0, dx) : -mScreenWidth + Math.max(0, dx);
        canvas.drawBitmap(forward ? mNextPageBitmap : mCurPageBitmap, 0, 0, null);
        canvas.drawBitmap(forward ? mCurPageBitmap : mNextPageBitmap, left, 0, null);
        canvas.drawRect(left + mScreenWidth, 0, left + mScreenWidth + 2, mScreenHeight, edgePaint);
    }
}
