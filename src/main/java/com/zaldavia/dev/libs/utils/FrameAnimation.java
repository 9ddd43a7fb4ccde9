/*
 * Starts on construction by posting a runnable that shows one frame, advances index and reposts
 * itself after duration milliseconds. release stops it and cannot be undone.
 */
package com.zaldavia.dev.libs.utils;

import android.widget.ImageView;

/**
 * Plays drawable frames on an ImageView at a fixed interval, once or in a loop.
 */
public class FrameAnimation {
    private final ImageView imageView;
    private final int[] frames;
    private final int duration;
    private final boolean loop;
    private int index;
    private boolean released;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (released || frames.length == 0) return;
            imageView.setImageResource(frames[index]);
            index++;
            if (index >= frames.length) {
                // With 3 frames and no loop, frames 0, 1 and 2 show at 0, at duration and at twice
                // duration, then nothing more is posted.
                if (!loop) return;
                index = 0;
            }
            imageView.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frames, int duration, boolean loop) {
        this.imageView = imageView;
        this.frames = frames;
        this.duration = duration;
        this.loop = loop;
        imageView.post(next);
    }

    public void release() {
        released = true;
        imageView.removeCallbacks(next);
    }
}
