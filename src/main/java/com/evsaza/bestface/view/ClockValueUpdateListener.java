/*
 * Feeds each frame of a ValueAnimator into the clock view's displayed value.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

class ClockValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BestfaceValueClockView clockView;
    ClockValueUpdateListener(BestfaceValueClockView clockView) {this.clockView = clockView;}
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Integer values, such as one built with
        // ofInt; any other value type throws ClassCastException.
        clockView.setDisplayValue((Integer) animation.getAnimatedValue());
    }
}
