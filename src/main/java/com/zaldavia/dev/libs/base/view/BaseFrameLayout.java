/*
 * A FrameLayout that holds a presenter of type T, given through initPresenter. The three
 * constructors pass straight to FrameLayout, so the view can be built in code or inflated from
 * XML.
 */
package com.zaldavia.dev.libs.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the views that talk to a presenter.
 */
public class BaseFrameLayout<T> extends FrameLayout {

    protected T mPresenter;

    public BaseFrameLayout(Context context) {
        super(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initPresenter(T presenter) {
        mPresenter = presenter;
    }
}
