/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and its own touch and click handling never runs.
 */
package com.evsaza.bestface.usercard;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

    final UserCardFragment3 owner;

    TouchConsumeListener(UserCardFragment3 owner){
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
