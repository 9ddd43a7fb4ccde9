/*
 * Converts dp to pixels and reads the screen size from the application's display metrics, then
 * uses that width to size views.
 */
package com.zaldavia.dev.libs.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static void getScreenSize(Point size) {
        size.set(getScreenWidth(), getScreenHeight());
    }

    /**
     * Sizes the view at ratio of the screen width, keeping the design's aspect designWidth by
     * designHeight.
     */
    public static void setViewLayoutParams(View view, float ratio, int designWidth, int designHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (getScreenWidth() * ratio);
        // The height is computed in integer math from the already truncated width: ratio 0.5 on a
        // 1080 px screen with a 16 by 9 design gives 540 wide and 540*9/16 = 303 high. A
        // designWidth of 0 throws ArithmeticException.
        params.height = params.width * designHeight / designWidth;
        view.setLayoutParams(params);
    }
}
