package com.galrezo.reader.view.readview;

/**
 * What the reading page tells its screen: chapters to fetch, taps, and where the reader is.
 */
public interface OnReadStateChangeListener {

    void loadCurrentChapter(int chapter);

    void loadNextChapter(int chapter, boolean isVip);

    void loadPreChapter(int chapter, boolean isVip);

    void onReaderFinish();

    void onFlip();

    void onCenterClick();

    void onTextLinkClick();

    void onChapterChanged(int chapter);

    void onPageChanged(int chapter, int page);

    void onLoadChapterFailure(int chapter);
}
