/*
 * Sets the director view's vertical translation to each Integer value the animator produces,
 * moving the view in step with the animation.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideActivity activity;
    ContactGuideTranslateListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        activity.directorView.setTranslationY(val);
    }
}
