/*
 * When an animation ends, starts an endless linear animator that moves the boss view from
 * bossTranslation to bossEndOffset. The animator is stored in activity.bossAnimator, and
 * ContactGuideScrollEndUpdateListener applies its frames.
 */
package com.evsaza.bestface;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.evsaza.bestface.usercard.animation.AnimatorEndListener;

class ContactGuideScrollAnimEndListener extends AnimatorEndListener {
    final ContactGuideActivity activity;
    ContactGuideScrollAnimEndListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        int offx = activity.screenWidth + activity.bossView.getHeight();
        activity.bossAnimator = ValueAnimator.ofInt(activity.bossTranslation, activity.bossEndOffset);
        // The duration is screen width plus boss view height, divided by speed, times 1000 ms. For
        // example, (1080 + 120) / 100 × 1000 = 12000 ms.
        activity.bossAnimator.setDuration(offx / activity.speed * 1000);
        activity.bossAnimator.setInterpolator(new LinearInterpolator());
        activity.bossAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.bossAnimator.addUpdateListener(new ContactGuideScrollEndUpdateListener(this));
        activity.bossAnimator.start();
    }
}
