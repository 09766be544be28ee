/*
 * On each animation frame, passes the animated integer to the start color of the view's colors
 * object. It then invalidates the view so it redraws with that value.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

class PrestigeAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PrestigeAnimBgView view;

    PrestigeAnimUpdateListener(PrestigeAnimBgView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int degree = (Integer) animation.getAnimatedValue();
        view.colors.setStartColor(degree);
        view.invalidate();
    }
}
