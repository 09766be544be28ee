package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

/**
 * Feeds each animated int to progressBar.setProgress; the animator must produce Integer values, as
 * an int-valued animator does, or the cast fails.
 */
class SmoothProgressBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SmoothProgressBar progressBar;

    SmoothProgressBarUpdateListener(SmoothProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue();
        progressBar.setProgress(progress);
    }
}
