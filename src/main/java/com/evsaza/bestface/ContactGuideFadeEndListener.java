/*
 * When the preceding animation ends, starts the next stage of the contact guide. The animator from
 * reportAppStart, the title animator and the first three slide animators run together in one
 * AnimatorSet.
 */
package com.evsaza.bestface;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import com.evsaza.bestface.usercard.animation.AnimatorEndListener;

class ContactGuideFadeEndListener extends AnimatorEndListener {
    final ContactGuideActivity activity;
    ContactGuideFadeEndListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        ValueAnimator heartBeatAnimator = activity.reportAppStart();
        ValueAnimator titleTranslateAnimator = activity.createTitleAnimator();
        // createSlideAnimators must return at least three animators, or the indexing below fails.
        ValueAnimator animators[] = activity.createSlideAnimators();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heartBeatAnimator, titleTranslateAnimator, animators[0], animators[1], animators[2]);
        animatorSet.start();
    }
}
