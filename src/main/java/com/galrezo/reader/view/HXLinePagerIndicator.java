/*
 * The parent indicator calls interpolateLeft and interpolateRight with the scroll fraction, and
 * this class passes that fraction through a separate interpolator for each end. Callers can
 * replace either one at any time with the setters.
 */
package com.galrezo.reader.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A line indicator whose two ends move at their own pace, so the line stretches while it slides.
 */
public class HXLinePagerIndicator extends LinePagerIndicator {
    /**
     * Both defaults are linear and return the fraction unchanged, so the two ends move together
     * until a setter replaces one of them.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    public HXLinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * Passing null here makes the next interpolateLeft call throw.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    @Override
    protected float interpolateLeft(float fraction) {
        return startInterpolator.getInterpolation(fraction);
    }

    @Override
    protected float interpolateRight(float fraction) {
        return endInterpolator.getInterpolation(fraction);
    }
}
