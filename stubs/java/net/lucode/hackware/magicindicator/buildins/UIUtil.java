package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * Part of the MagicIndicator stand-in (see MagicIndicator).
 */
public class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
