package com.evsaza.bestface.view;

import android.view.MotionEvent;
import android.widget.TextView;

public class TouchAwareTextView extends TextView {

    private static final String TAG = TouchAwareTextView.class.getSimpleName();

    boolean consumeTouch;

    protected TouchAwareTextView() {
        super(null);
    }

    public boolean pressed;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // pressed is cleared before each event. With consumeTouch set, the event counts as handled
        // only if pressed became true during super.onTouchEvent.
        pressed = false;

        boolean handled = super.onTouchEvent(event);
        if (consumeTouch) {
            return pressed;
        } else {
            return handled;
        }
    }
}
