/*
 * Receives ImageUploader's result and posts the follow-up step to the fragment's UI thread.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.config.ImageUploader;

class UploadListener implements ImageUploader.UploadCallback {
    UploadTask uploadTask;

    UploadListener(UploadTask mUploadTask) {
        uploadTask = mUploadTask;
    }

    @Override
    public void onSuccess(String urls) {
        // The URL is stored before the success runnable is posted, so submitShop sends it as
        // businessLicense.
        uploadTask.fragment.licenseCopyUrl = urls;
        uploadTask.fragment.getActivity().runOnUiThread(new UploadSuccessRunnable(this));
    }

    @Override
    public void onError(String info) {
        uploadTask.fragment.getActivity().runOnUiThread(new UploadFailRunnable(this));
    }
}
