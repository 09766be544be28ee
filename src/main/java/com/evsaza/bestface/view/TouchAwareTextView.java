/*
 * A text view that can report a touch as handled based on its pressed flag rather than on the base
 * result. pressed is cleared before each event is handed to the base class. When consumeTouch is
 * set, onTouchEvent returns pressed instead, so only a change made during that handling can make
 * the touch count as handled.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TouchAwareTextView extends TextView {

    private static final String TAG = TouchAwareTextView.class.getSimpleName();

    boolean consumeTouch;

    protected TouchAwareTextView() {
        super(null);
    }

    public TouchAwareTextView(Context context) {
        super(context);
    }

    public TouchAwareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean pressed;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        pressed = false;

        boolean handled = super.onTouchEvent(event);
        if (consumeTouch) {
            return pressed;
        } else {
            return handled;
        }
    }
}
