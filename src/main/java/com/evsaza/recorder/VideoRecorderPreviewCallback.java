/*
 * Passes onFirstFrame from FirstFrameCallback to the owning VideoRecorder's callback as onStart;
 * VideoRecorder installs it as the camera preview callback.
 */
package com.evsaza.recorder;

class VideoRecorderPreviewCallback extends FirstFrameCallback {
    final VideoRecorder owner;

    VideoRecorderPreviewCallback(VideoRecorder recorder) {
        owner = recorder;
    }

    @Override
    public void onFirstFrame() {
        if (owner.callback != null) owner.callback.onStart();
    }
}
