package com.evsaza.bestface;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the title bar once its out animation has finished.
 */
class OutAnimationEndListener implements Animation.AnimationListener {

    final ViewImageActivity activity;

    OutAnimationEndListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
