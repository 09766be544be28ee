/*
 * Posted to the UI thread after the last picture uploads, and calls the fragment's submitAuth.
 */
package com.evsaza.bestface.fragment;

final class SubmitAuthRunnable implements Runnable {
    final PicUploadCallback callback;
    SubmitAuthRunnable(PicUploadCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.uploadTask.fragment.submitAuth();
    }
}
