/*
 * Builds both children in code rather than inflating a layout, so the two getters are the only
 * handles callers have for setting the title text or changing the back image and its click. The
 * back image gets a 48 dp square and a content description from a string resource. The title is an
 * 18 sp TextView.
 */
package com.zaldavia.dev.libs.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gong.libs.R;

/**
 * A title bar: a back image on the left (a click finishes the screen unless replaced) and a
 * centred title.
 */
public class TitleLayout extends RelativeLayout {
    private final ImageView leftImageIv;
    private final TextView titleTv;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 48 dp square gives the back image a large touch area, and the CENTER scale type
        // keeps the icon at its own size inside it.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        leftImageIv = new ImageView(context);
        leftImageIv.setImageResource(R.drawable.ic_back);
        leftImageIv.setContentDescription(context.getString(R.string.text_back));
        leftImageIv.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(CENTER_VERTICAL);
        addView(leftImageIv, left);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setGravity(Gravity.CENTER);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title on the whole bar, whatever the back image's width.
        title.addRule(CENTER_IN_PARENT);
        addView(titleTv, title);
        // When the context is not an Activity, for example a wrapped context, the back image has
        // no click action until a caller sets one.
        if (context instanceof Activity) {
            leftImageIv.setOnClickListener(v -> ((Activity) context).finish());
        }
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public ImageView getLeftImageIv() {
        return leftImageIv;
    }
}
