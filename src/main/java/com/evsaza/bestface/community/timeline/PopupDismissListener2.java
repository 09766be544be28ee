/*
 * Closes the NewFansPopup when its animation sequence ends, whether it finished normally or was
 * cancelled.
 */
package com.evsaza.bestface.community.timeline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PopupDismissListener2 extends AnimatorListenerAdapter {
    final NewFansPopup popup;

    PopupDismissListener2(NewFansPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.dismiss();
    }
}
