/*
 * Camera preview callback that runs onFirstFrame on the first delivered frame and ignores later
 * frames; the flag is cleared only after onFirstFrame returns.
 */
package com.evsaza.recorder;

import android.hardware.Camera;

abstract class FirstFrameCallback implements Camera.PreviewCallback {

    boolean firstFrame = true;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (firstFrame) {
            onFirstFrame();
            firstFrame = false;
        }
    }

    public abstract void onFirstFrame();
}
