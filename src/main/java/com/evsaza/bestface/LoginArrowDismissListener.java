/*
 * When a popup window closes, LoginActivity's select-account button gets the down-arrow image back
 * and plays the clockwise half-circle rotation animation from resources.
 */
package com.evsaza.bestface;

import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

class LoginArrowDismissListener implements PopupWindow.OnDismissListener {
    final LoginActivity activity;

    LoginArrowDismissListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.selectAccountButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.arrow_down));
        this.activity.selectAccountButton.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.rotate_half_circle_cw));
    }
}
