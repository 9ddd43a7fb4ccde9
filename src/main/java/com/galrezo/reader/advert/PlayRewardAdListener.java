package com.galrezo.reader.advert;

/**
 * How a rewarded video ended: played to the end, closed, failed to play.
 */
public interface PlayRewardAdListener {
    void playEnd();

    void close();

    void error();

    void callBack();
}
