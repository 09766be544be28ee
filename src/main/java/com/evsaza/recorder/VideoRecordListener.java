/*
 * Receives VideoRecorder events for a VideoRecordView and forwards each to the view's outside
 * listener when one is set. It also updates the view's progress display and touch hints; style 1
 * uses the VideoProgressView and other styles use the ProgressController.
 */
package com.evsaza.recorder;

import android.view.View;

class VideoRecordListener implements VideoRecorder.RecordCallback {

    final VideoRecordView view;

    VideoRecordListener(VideoRecordView view) {
        this.view = view;
    }

    @Override
    public void onStartError(Exception e) {
        if (view.listener != null) {
            view.listener.onStartError(e);
        }
    }

    @Override
    public void onStopError(Exception e) {
        if (view.listener != null) {
            view.listener.onStopError(e);
        }
    }

    @Override
    public void onStart() {
        if (view.listener != null) {
            view.listener.onStart();
        }
        view.waitingImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onOpenError(Exception e) {
        if (view.listener != null) {
            view.listener.onOpenError(e);
        }
        if (e instanceof RecordFailureException) {
            // resetTouchState also clears pressed and calls controller.stop, so the button does
            // not stay in its held state.
            view.resetTouchState();
        }
    }

    @Override
    public void onStop() {
        // The run lasts the recorder's maximum duration in milliseconds, cast to int for
        // VideoProgressView.
        if (view.style == 1) {
            view.progressView
                    .startProgress((int) view.controller.getMaxDuration());
        } else {
            view.progressDriver.startAnimation(view.controller.getMaxDuration());
        }
        if (view.listener != null) {
            view.listener.onStop();
        }
    }

    @Override
    public void onProgress(long duration) {
        if (view.listener != null) {
            view.listener.onProgress(duration);
        }
    }

    @Override
    public void onFinish(String filePath, long duration) {
        if (view.listener != null) {
            view.listener.onFinish(filePath, duration);
        }
        if (view.style == 1) {
            view.progressView.resetProgress();
        } else {
            view.progressDriver.cancelAnimation();
        }
        // Both touch hints are hidden so neither stays on screen once the recording has finished.
        view.normalTouchView.setVisibility(View.INVISIBLE);
        view.errorTouchView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStopped() {
        // Unlike onFinish, which tells the outside listener before resetting progress, this resets
        // first and then tells it.
        if (view.style == 1) {
            view.progressView.resetProgress();
        } else {
            view.progressDriver.cancelAnimation();
        }
        if (view.listener != null) {
            view.listener.onStopped();
        }
        view.normalTouchView.setVisibility(View.INVISIBLE);
        view.errorTouchView.setVisibility(View.INVISIBLE);
    }
}
