/*
 * Receives countdown ticks with remaining milliseconds, then one finish call.
 */
package com.evsaza.recorder.timer;

public interface TimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
