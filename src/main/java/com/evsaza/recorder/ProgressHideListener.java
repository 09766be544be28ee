/*
 * Makes a VideoProgressView invisible when the animator started by its startProgress ends or is
 * cancelled.
 */
package com.evsaza.recorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressHideListener extends AnimatorListenerAdapter {

    final VideoProgressView progressView;

    ProgressHideListener(VideoProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Only visibility changes here; the clip level is left as the animation reached it.
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        progressView.setVisibility(View.INVISIBLE);
    }

}
