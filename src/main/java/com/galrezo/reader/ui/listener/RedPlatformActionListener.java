package com.galrezo.reader.ui.listener;

/**
 * How a share ended.
 */
public interface RedPlatformActionListener {
    void onComplete();

    void onError();

    void onCancel();
}
