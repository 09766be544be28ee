/*
 * When an animation ends, starts an endless linear animator that moves the shopkeeper view from
 * shopkeeperOffset to shopkeeperTranslation. The animator is stored in
 * activity.shopkeeperAnimator, and ContactGuideKUpdateListener applies its frames.
 */
package com.evsaza.bestface;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.evsaza.bestface.usercard.animation.AnimatorEndListener;

class ContactGuideKAnimEndListener extends AnimatorEndListener {
    final ContactGuideActivity activity;
    ContactGuideKAnimEndListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        int offx = activity.screenWidth + activity.shopkeeperView.getHeight();
        activity.shopkeeperAnimator = ValueAnimator.ofInt(activity.shopkeeperOffset, activity.shopkeeperTranslation);
        // The duration is screen width plus view height, divided by speed, times 1000 ms. For
        // example, (1080 + 120) / 100 × 1000 = 12000 ms.
        activity.shopkeeperAnimator.setDuration(offx / activity.speed * 1000);
        activity.shopkeeperAnimator.setInterpolator(new LinearInterpolator());
        activity.shopkeeperAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.shopkeeperAnimator.addUpdateListener(new ContactGuideKUpdateListener(this));
        activity.shopkeeperAnimator.start();
    }
}
