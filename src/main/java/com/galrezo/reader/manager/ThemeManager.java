package com.galrezo.reader.manager;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galrezo.reader.R;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.ScreenUtils;

/**
 * The reading themes 0 to 8 (8 is night): each a page colour.
 */
public class ThemeManager {
    private static final int[] COLORS = {R.color.read_theme_0, R.color.read_theme_1, R.color.read_theme_2,
            R.color.read_theme_3, R.color.read_theme_4, R.color.read_theme_5, R.color.read_theme_6,
            R.color.read_theme_7, R.color.read_theme_8};
    /**
     * The page background of the theme last asked for.
     */
    public static Bitmap bmp;

    private static boolean known(int theme) {
        return theme >= 0 && theme < COLORS.length;
    }

    public static int getThemeColor(int theme) {
        return ContextCompat.getColor(AppUtils.getAppContext(), COLORS[theme]);
    }

    public static void setReaderTheme(int theme, View view) {
        if (view != null && known(theme)) {
            view.setBackgroundColor(getThemeColor(theme));
        }
    }

    /**
     * A screen-sized page background in the theme's colour, or null for an unknown theme.
     */
    public static Bitmap getThemeBitmap(int theme) {
        if (!known(theme)) return null;
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        bmp = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(getThemeColor(theme));
        return bmp;
    }
}
