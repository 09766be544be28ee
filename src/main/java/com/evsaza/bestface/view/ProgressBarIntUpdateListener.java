package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

/**
 * Copies each animated int into progressView.progressColor and requests a redraw; the animator
 * must produce Integer values or the cast fails.
 */
class ProgressBarIntUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ProgressBarView progressView;

    ProgressBarIntUpdateListener(ProgressBarView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue();
        progressView.progressColor = progress;
        progressView.invalidate();
    }
}
