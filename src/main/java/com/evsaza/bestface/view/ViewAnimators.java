/*
 * Builds ObjectAnimators for a TextView's text size and color and a View's alpha, each driving the
 * named property through its setter by reflection.
 */
package com.evsaza.bestface.view;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

public class ViewAnimators {
    public static ObjectAnimator ofTextSize(TextView target, float from, float to) {
        // Resolves to setTextSize(float), which takes scaled pixels, so from and to are in sp.
        return ObjectAnimator.ofObject(target, "textSize", new FloatEvaluator(), Float.valueOf(from), Float.valueOf(to));
    }

    @SuppressLint("NewApi")
	public static ObjectAnimator ofTextColor(TextView target, int from, int to) {
        // ArgbEvaluator blends each channel separately, so from and to are ARGB color ints, not
        // resource ids.
        return ObjectAnimator.ofObject(target, "textColor", new ArgbEvaluator(), Integer.valueOf(from), Integer.valueOf(to));
    }

    @SuppressLint("NewApi")
	public static ObjectAnimator ofAlpha(View target, float from, float to) {
        return ObjectAnimator.ofObject(target, "alpha", new FloatEvaluator(), Float.valueOf(from), Float.valueOf(to));
    }
}
