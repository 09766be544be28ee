/*
 * Hides the soft keyboard on any touch and returns false, so the touch still reaches the view's
 * own handling.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final GiveJifenActivity activity;

    HideKeyboardTouchListener(GiveJifenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(activity);
        return false;
    }
}
