/*
 * Eases an animation with a cubic Bezier curve fixed at y 0 and y 1: getInterpolation passes the
 * elapsed fraction to interpolate, which evaluates the curve from the four points' y values only.
 */
package com.evsaza.bestface.support.anim;

import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

    public static class ControlPoint {

        float x;
        float y;

        public ControlPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
    final ControlPoint start = new ControlPoint(0, 0);

    final ControlPoint controlPoint1;
    final ControlPoint controlPoint2;

    final ControlPoint end;

    public BezierInterpolator(ControlPoint controlPoint1, ControlPoint controlPoint2 ) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.end = new ControlPoint(1, 1);
    }

    @Override
    public float getInterpolation(float input) {
        return interpolate(input);
    }

    static float cubicBezier(float start, float controlPoint1, float controlPoint2, float end, float percent) {
        return (float) (start * Math.pow(1 - percent, 3) +
                3 * controlPoint1 * percent * Math.pow((1 - percent), 2) +
                3 * controlPoint2 * Math.pow(percent, 2) * (1 - percent) +
                end * Math.pow(percent, 3));
    }

    /**
     * The fraction serves directly as the curve parameter. Example: control y values 1 and 1 at
     * 0.5 give 0.375 + 0.375 + 0.125 = 0.875.
     */
    public float interpolate(float percent) {
        return cubicBezier(start.y, controlPoint1.y, controlPoint2.y, end.y, percent);
    }
}
