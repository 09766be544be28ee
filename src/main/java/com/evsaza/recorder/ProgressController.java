/*
 * Drives a ProgressBar from a ValueAnimator. startAnimation sweeps 0 to 500 over the given
 * milliseconds, ProgressUpdateListener copies each value into the bar, and
 * ProgressAnimatorListener hides and zeroes the bar when a run is cancelled or ends. One listener
 * pair is shared by every animator this object creates.
 */
package com.evsaza.recorder;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * System progress bar controller.
 */
public class ProgressController {

    ValueAnimator animator;
    ProgressBar progressBar;
    private final AnimatorListenerAdapter animatorListener = new ProgressAnimatorListener(this);
    private final ValueAnimator.AnimatorUpdateListener updateListener = new ProgressUpdateListener(this);


    public ProgressController(ProgressBar progressBar) {
        this.progressBar = progressBar;
        // 500 matches the animator's end value, so the bar is full exactly when a run finishes.
        this.progressBar.setMax(500);
    }

    public void startAnimation(long duration) {
        if (animator != null) {
            // Cancelling the old run fires its hide-and-reset callbacks before the new run starts
            // and shows the bar again.
            animator.cancel();
        }
        animator = new ValueAnimator();
        animator.setDuration(duration);
        animator.setFloatValues(0.0f, 500.0f);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        animator.start();
        progressBar.setVisibility(View.VISIBLE);
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.end();
            animator = null;
        }
    }

    final void hideAndReset() {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }
}
