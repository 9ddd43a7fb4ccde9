/*
 * A GridLayoutManager that adds nothing; its constructor passes the context and span count to the
 * parent.
 */
package com.galrezo.reader.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class WrapContentLGridLayoutManager extends GridLayoutManager {
    public WrapContentLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
