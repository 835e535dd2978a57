/*
 * Shapes animation progress from 0 to 1 so that motion starts slowly, speeds up, then slows to a
 * stop.
 */
package org.obvavio.arteshesorkh.utility;

import android.animation.TimeInterpolator;

/**
 * Cubic ease-in/ease-out timing curve.
 */
public class EaseInOutCubicInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        input *= 2;
        if (input < 1) return 0.5f * input * input * input;
        // Second half mirrors the first, e.g. 0.75 becomes 1.5, then -0.5, giving
        // 0.5*(-0.125+2)=0.9375.
        input -= 2;
        return 0.5f * (input * input * input + 2);
    }
}
