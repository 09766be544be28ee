/*
 * Touch listener that hides the soft keyboard on any touch and returns false, leaving the event
 * unconsumed so the touched view's own handling still runs.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class HideKeyboardTouchListener2 implements View.OnTouchListener {
    final NoSelectGoodsCommissionActivity activity;

    HideKeyboardTouchListener2(NoSelectGoodsCommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(activity);
        return false;
    }
}
