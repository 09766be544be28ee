package com.evsaza.bestface.usercard;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费所有触摸事件的监听器
 */
class TouchConsumer implements View.OnTouchListener {

    final UserCardFragment host;

    TouchConsumer(UserCardFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true swallows every touch, so none reaches the views underneath.
        return true;
    }
}
