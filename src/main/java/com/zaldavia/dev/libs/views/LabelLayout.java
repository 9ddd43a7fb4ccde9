/*
 * Each setLabels call rebuilds the child TextViews. onMeasure and onLayout then walk the same
 * children with the same row-breaking rule. onMeasure uses the rule to find the total height and
 * onLayout to place each label, so the two loops must stay identical or labels land outside the
 * measured area.
 */
package com.zaldavia.dev.libs.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Labels laid out in rows that wrap at the layout's width; a tap on one reports its text.
 */
public class LabelLayout extends ViewGroup {
    private final int gap;

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This 8 dp spacing, in pixels, separates labels and rows and also sets each label's
        // padding.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Shows these labels in place of the ones shown.
     */
    public void setLabels(List<String> labels, OnLabelClickListener listener) {
        removeAllViews();
        for (String label : labels) {
            TextView view = new TextView(getContext());
            view.setText(label);
            view.setTextColor(Color.parseColor("#333333"));
            view.setBackgroundColor(Color.parseColor("#F6F7F9"));
            // The horizontal padding is one and a half gaps and the vertical padding half a gap:
            // with a 16 px gap, that is 24 px at the sides and 8 px above and below.
            view.setPadding(gap * 3 / 2, gap / 2, gap * 3 / 2, gap / 2);
            // The lambda captures this label's own string, so each view reports its own text.
            view.setOnClickListener(v -> listener.onLabelClick(label));
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a label that is wider than the row alone on a row, rather than
            // breaking before it and leaving an empty row. Example: width 300, gap 16, labels 120
            // and 150 wide. After the first label x is 136, and 136 + 150 = 286 fits, so both
            // labels share a row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // x includes a trailing gap, so the break test compares the next label's right edge,
            // without its own gap, to the width.
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the last row's top plus its tallest label, with no gap below. resolveSize
        // caps it under an EXACTLY or AT_MOST parent spec.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // This must match the break rule in onMeasure, or rows would be placed below the
            // height that was measured.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
