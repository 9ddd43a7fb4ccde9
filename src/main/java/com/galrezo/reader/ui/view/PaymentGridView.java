/*
 * A GridView that measures itself tall enough to lay out all its items rather than scrolling
 * internally.
 */
package com.galrezo.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PaymentGridView extends GridView {

    public PaymentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentGridView(Context context) {
        super(context);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST, the grid
     * takes its full content height up to that limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // expand to full height so all items show inside a scrolling parent
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

}
