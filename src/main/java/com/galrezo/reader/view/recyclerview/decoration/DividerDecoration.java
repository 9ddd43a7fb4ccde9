/*
 * Reserves space under each row, and to its right when width is set, then paints a bar of the
 * given colour in that space before the rows are drawn.
 */
package com.galrezo.reader.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured gap of height px under each row (and of width px beside each cell of a grid), the
 * line drawn inset by paddingLeft and paddingRight.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int width;
    private final int paddingLeft;
    private final int paddingRight;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this(color, height, 0, paddingLeft, paddingRight);
    }

    public DividerDecoration(int color, int height, int width, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.width = width;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets width on its right and height below.
        outRect.set(0, 0, width, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A row spanning x 0 to 100 with bottom 50, height 2 and paddings of 16 and 16 gets a
            // bar from (16,50) to (84,52).
            c.drawRect(child.getLeft() + paddingLeft, child.getBottom(),
                    child.getRight() - paddingRight, child.getBottom() + height, paint);
            if (width > 0) {
                // The side bar runs down to bottom plus height, so the corner where the two bars
                // meet is filled too.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + width,
                        child.getBottom() + height, paint);
            }
        }
    }
}
