/*
 * Applies the settle animation, which runs from 1.1 back down to 1.0 after the pop-in overshoot,
 * to both scale axes of the dialog's main layout.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

class SettleAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomTipDialog dialog;

    SettleAnimUpdateListener(CustomTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();

        dialog.mainLayout.setScaleX(value);

        dialog.mainLayout.setScaleY(value);
    }
}
