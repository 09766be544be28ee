/*
 * Adapts Android's CountDownTimer to TimerListener, forwarding each tick with the remaining
 * milliseconds and the final finish; a null listener turns both into no-ops.
 */
package com.evsaza.recorder.timer;

import android.os.CountDownTimer;

class CountdownTimerAdapter extends CountDownTimer {
    TimerListener listener;

    CountdownTimerAdapter(long millisInFuture, long countDownInterval, TimerListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onFinish();
    }
}
