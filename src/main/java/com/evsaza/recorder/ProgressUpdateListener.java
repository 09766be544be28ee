/*
 * Copies each animated value of a ProgressController animator into that controller's progress bar.
 */
package com.evsaza.recorder;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ProgressController owner;

    ProgressUpdateListener(ProgressController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because the controller animates floats; intValue truncates, so 249.9
        // shows as 249.
        Float value = (Float) animation.getAnimatedValue();
        owner.progressBar.setProgress(value.intValue());
    }
}
