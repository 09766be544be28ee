/*
 * Posted to the UI thread after a successful upload; submits the form with the uploaded license
 * URL.
 */
package com.evsaza.bestface.fragment;

class UploadSuccessRunnable implements Runnable {
    UploadListener uploadListener;

    UploadSuccessRunnable(UploadListener mUploadTask) {
        uploadListener = mUploadTask;
    }

    @Override
    public void run() {
        uploadListener.uploadTask.fragment.submitShop();
    }
}
