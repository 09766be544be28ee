/*
 * Passes countdown events from the recording timer to its VideoRecorder. Each tick goes to the
 * recorder's callback as remaining milliseconds, and the finish stops and saves the recording
 * through cancel.
 */
package com.evsaza.recorder;

import com.evsaza.recorder.timer.TimerListener;

class RecordTimerListener implements TimerListener {
    final VideoRecorder owner;

    RecordTimerListener(VideoRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.callback != null) {
            owner.callback.onProgress(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        owner.cancel();
    }
}
