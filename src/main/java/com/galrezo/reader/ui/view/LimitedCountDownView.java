/*
 * Shows a countdown text that ticks once a second. setCountDown cancels any running tick, clamps
 * the start to zero or more and draws it at once; each tick then redraws and reschedules itself
 * until it reaches zero. Detaching from the window removes the pending tick.
 */
package com.galrezo.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts an offer's remaining time down to zero, a second at a time, as "HH:MM:SS".
 */
public class LimitedCountDownView extends TextView {
    private int remainSeconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show();
            if (remainSeconds > 0) {
                remainSeconds--;
                postDelayed(this, 1000);
            }
        }
    };

    public LimitedCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(int seconds) {
        removeCallbacks(tick);
        remainSeconds = Math.max(seconds, 0);
        tick.run();
    }

    private void show() {
        // Hours do not wrap at 24, so 90061 seconds shows as 25:01:01.
        setText(String.format(Locale.CHINESE, "%02d:%02d:%02d", remainSeconds / 3600, remainSeconds / 60 % 60, remainSeconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
