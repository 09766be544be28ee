/*
 * Applies each Integer frame of the boss animator started by ContactGuideScrollAnimEndListener as
 * the boss view's vertical translation, reaching the activity through that owner.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideScrollEndUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideScrollAnimEndListener owner;
    ContactGuideScrollEndUpdateListener(ContactGuideScrollAnimEndListener owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        owner.activity.bossView.setTranslationY(val);
    }
}
