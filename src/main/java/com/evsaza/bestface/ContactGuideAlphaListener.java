/*
 * Applies each animated float value as the alpha of the contact guide's root, title and subtitle
 * views, so the three fade together in step.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class ContactGuideAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactGuideActivity activity;
    ContactGuideAlphaListener(ContactGuideActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        activity.rootView.setAlpha(alpha);
        activity.titleView.setAlpha(alpha);
        activity.subTitleView.setAlpha(alpha);
    }
}
