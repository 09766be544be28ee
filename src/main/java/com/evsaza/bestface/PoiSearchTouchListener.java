/*
 * Touch listener for the address search screen that hides the soft keyboard on each touch and
 * returns false, so the touched view still handles the event.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class PoiSearchTouchListener implements View.OnTouchListener {
    final PoiSearchAddressActivity activity;

    PoiSearchTouchListener(PoiSearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(activity);
        return false;
    }
}
