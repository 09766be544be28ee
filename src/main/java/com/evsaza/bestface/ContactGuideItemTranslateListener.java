/*
 * Moves the boss view vertically to each Integer value the animator produces, so the animator's
 * start and end values are translation offsets in pixels.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideItemTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideActivity activity;
    ContactGuideItemTranslateListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        activity.bossView.setTranslationY(offset);
    }
}
