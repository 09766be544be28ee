/*
 * Once the shrink animation ends, closes the dialog for real through dismissImmediately, so the
 * animated dismiss override is not entered again.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissAnimEndListener extends AnimatorListenerAdapter {

    final CustomTipDialog dialog;

    DismissAnimEndListener(CustomTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.dismissImmediately();
    }
}
