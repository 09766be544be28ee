/*
 * Applies each value of the dismiss animation, falling from 1.0 to 0.0, to both scale axes of the
 * dialog's main layout, so it shrinks evenly.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

class DismissAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomTipDialog dialog;

    DismissAnimUpdateListener(CustomTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();

        dialog.mainLayout.setScaleX(value);

        dialog.mainLayout.setScaleY(value);
    }
}
