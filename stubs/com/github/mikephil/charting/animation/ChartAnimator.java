/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * animation.ChartAnimator. It runs the X and Y phases from 0 to 1 and redraws the chart on each
 * step; the phases scale what the renderers draw.
 */
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ObjectAnimator x = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        x.setDuration(durationMillisX);
        ObjectAnimator y = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        y.setDuration(durationMillisY);
        (durationMillisX > durationMillisY ? x : y).addUpdateListener(mListener);
        x.start();
        y.start();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ObjectAnimator y = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        y.setInterpolator(easing);
        y.setDuration(durationMillis);
        y.addUpdateListener(mListener);
        y.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }
}
