/*
 * Lifecycle listener for ProgressController's animators: on start it shows the progress bar at
 * zero, and on cancel or end it has the controller hide and zero the bar.
 */
package com.evsaza.recorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressAnimatorListener extends AnimatorListenerAdapter {

    final ProgressController owner;

    ProgressAnimatorListener(ProgressController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.progressBar.setProgress(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // A cancel is followed by an end callback, so hideAndReset runs twice then; it only sets
        // view state, so the repeat is harmless.
        owner.hideAndReset();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.hideAndReset();
    }
}
