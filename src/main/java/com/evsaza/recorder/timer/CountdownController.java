/*
 * Runs one countdown at a time and tracks whether it is counting, so a second start throws until
 * the countdown finishes or is cancelled.
 */
package com.evsaza.recorder.timer;

public class CountdownController {
    CountdownTimerAdapter timer;
    boolean running;
    long durationMs;

    public CountdownController() {
    }

    public void start(long millisInFuture, long countdownInterval, TimerListener listener) {
        // Throws IllegalStateException while a countdown is still running.
        if (running) throw new IllegalStateException("Timer is counting,can`t start again!");
        timer = new CountdownTimerAdapter(millisInFuture, countdownInterval, listener) {
            @Override
            public void onFinish() {
                // A countdown that ran out is no longer running, so start may be called again.
                running = false;
                super.onFinish();
            }
        };
        timer.start();
        running = true;
        this.durationMs = millisInFuture;
    }

    /**
     * Does nothing when no countdown runs, so repeated calls are allowed.
     */
    public void cancel() {
        if (running && timer != null) {
            timer.cancel();
            timer = null;
            running = false;
        }
    }
}
