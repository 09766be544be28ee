/*
 * Applies each Integer frame of the director animator started by ContactGuideScrollEndListener as
 * the director view's vertical translation, reaching the activity through that owner.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideScrollEndListener owner;
    ContactGuideScrollUpdateListener(ContactGuideScrollEndListener owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        owner.activity.directorView.setTranslationY(val);
    }
}
