/*
 * Fades the contact guide's five portraits, three role views, read-contacts view and start button
 * together, setting each one's alpha to the animator's current value on every frame. The animator
 * must produce Float values for the cast to succeed.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideActivity activity;
    ContactGuideAlphaUpdateListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (Float) animation.getAnimatedValue();
        activity.portrait1.setAlpha(val);
        activity.portrait2.setAlpha(val);
        activity.portrait3.setAlpha(val);
        activity.portrait4.setAlpha(val);
        activity.portrait5.setAlpha(val);
        activity.bossView.setAlpha(val);
        activity.shopkeeperView.setAlpha(val);
        activity.directorView.setAlpha(val);
        activity.readContactsView.setAlpha(val);
        activity.startExploreButton.setAlpha(val);
    }
}
