/*
 * Applies each Integer frame of the shopkeeper animator started by ContactGuideKAnimEndListener as
 * the shopkeeper view's vertical translation, reaching the activity through that owner.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideKUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideKAnimEndListener owner;
    ContactGuideKUpdateListener(ContactGuideKAnimEndListener owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        owner.activity.shopkeeperView.setTranslationY(val);
    }
}
