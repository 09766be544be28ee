/*
 * Detects double taps by timing touch-down events on a view, and calls onDoubleTap when two of
 * them arrive less than 300 ms apart.
 */
package com.evsaza.bestface.view;

import android.view.MotionEvent;
import android.view.View;

public abstract class DoubleTapListener implements View.OnTouchListener {

    private long lastTapTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A lastTapTime of zero means no first tap is pending, and resetting it after a match
            // keeps a third quick tap from counting as another double tap.
            if (lastTapTime > 0 && System.currentTimeMillis() - lastTapTime < 300) {
                lastTapTime = 0;

                onDoubleTap(v);
            } else {
                lastTapTime = System.currentTimeMillis();
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

    public abstract void onDoubleTap(View v);
}
