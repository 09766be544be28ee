/*
 * Applies the pop-in animation, which rises from 0 to 1.1, to both scale axes of the dialog's main
 * layout, so it grows slightly past full size.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

class ShowAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomTipDialog dialog;

    ShowAnimUpdateListener(CustomTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();

        dialog.mainLayout.setScaleX(value);

        dialog.mainLayout.setScaleY(value);
    }
}
