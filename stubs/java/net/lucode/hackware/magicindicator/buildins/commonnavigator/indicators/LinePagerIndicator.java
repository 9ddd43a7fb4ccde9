package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * Part of the MagicIndicator stand-in (see MagicIndicator).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The line as wide as its title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The line lineWidth wide, centred under its title.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight = 6;
    private float lineWidth;
    private float roundRadius;
    private List<View> titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * Only the first colour is kept. The library's indicator takes one colour per title and blends
     * between them as the pager moves.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onTitlesLaidOut(List<View> titles) {
        this.titles = titles;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    /**
     * Moves the left and right ends from the current title toward the next one; subclasses may
     * pace the two ends apart.
     */
    protected float interpolateLeft(float fraction) {
        return fraction;
    }

    protected float interpolateRight(float fraction) {
        return fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position >= titles.size()) return;
        View from = titles.get(position);
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        float fromLeft = left(from), toLeft = left(to);
        float fromRight = right(from), toRight = right(to);
        line.set(fromLeft + (toLeft - fromLeft) * interpolateLeft(offset), getHeight() - lineHeight,
                fromRight + (toRight - fromRight) * interpolateRight(offset), getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float left(View title) {
        return mode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() - lineWidth) / 2 : title.getLeft();
    }

    private float right(View title) {
        return mode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() + lineWidth) / 2 : title.getRight();
    }
}
