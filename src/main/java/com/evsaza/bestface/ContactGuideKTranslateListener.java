/*
 * Sets the shopkeeper view's vertical translation to each Integer value the animator yields,
 * moving the view in step with the animation.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideKTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideActivity activity;
    ContactGuideKTranslateListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        activity.shopkeeperView.setTranslationY(offset);
    }
}
