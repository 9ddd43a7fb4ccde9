package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Part of the MagicIndicator stand-in (see MagicIndicator).
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * fraction 0..1: how far the pager has moved toward this title (1) or away from it (0).
     */
    void onScrolled(int index, float fraction);
}
