package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Part of the MagicIndicator stand-in (see MagicIndicator).
 */
public interface IPagerIndicator {
    /**
     * The title views, laid out, that the indicator moves under.
     */
    void onTitlesLaidOut(List<View> titles);

    void onPageScrolled(int position, float positionOffset);
}
