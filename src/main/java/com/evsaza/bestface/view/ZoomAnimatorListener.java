/*
 * When the zoom animation ends, dismisses the dialog, then reports completion through the callback
 * if one was given.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ZoomAnimatorListener extends AnimatorListenerAdapter {

    final ViewZoomDialog dialog;

    ZoomAnimatorListener(ViewZoomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onAnimationFinished();
        }
    }
}
