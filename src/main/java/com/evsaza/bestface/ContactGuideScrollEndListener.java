/*
 * When an animation ends, starts an endless linear animator that moves the director view from
 * directorOffset to directorTranslation. The animator is stored in activity.directorAnimator, and
 * ContactGuideScrollUpdateListener applies its frames.
 */
package com.evsaza.bestface;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.evsaza.bestface.usercard.animation.AnimatorEndListener;

class ContactGuideScrollEndListener extends AnimatorEndListener {
    final ContactGuideActivity activity;
    ContactGuideScrollEndListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        int offx = activity.screenWidth + activity.directorView.getHeight();
        activity.directorAnimator = ValueAnimator.ofInt(activity.directorOffset, activity.directorTranslation);
        // The duration is screen width plus director view height, divided by speed, times 1000 ms.
        // For example, (1080 + 120) / 100 × 1000 = 12000 ms.
        activity.directorAnimator.setDuration(offx / activity.speed * 1000);
        activity.directorAnimator.setInterpolator(new LinearInterpolator());
        activity.directorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.directorAnimator.addUpdateListener(new ContactGuideScrollUpdateListener(this));
        activity.directorAnimator.start();
    }
}
