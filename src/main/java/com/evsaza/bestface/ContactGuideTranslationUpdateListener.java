/*
 * Moves the five portraits vertically from one Integer value, with portraits 1, 3 and 4 shifted by
 * +value and portraits 2 and 5 by -value. A value of 10 moves the first group down 10 px and the
 * other two up 10 px.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideTranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideActivity activity;
    ContactGuideTranslationUpdateListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int length = (Integer) animation.getAnimatedValue();
        activity.portrait1.setTranslationY(length);
        activity.portrait2.setTranslationY(-length);
        activity.portrait3.setTranslationY(length);
        activity.portrait4.setTranslationY(length);
        activity.portrait5.setTranslationY(-length);
    }
}
