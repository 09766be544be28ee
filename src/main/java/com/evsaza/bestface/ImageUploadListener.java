/*
 * Routes one uploader result back into its task: a success appends the returned path to the
 * pending request's image list, and an error marks the task failed.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ImageUploader;

/**
 * Receives one ID photo upload result for its ImageUploadTask.
 */
class ImageUploadListener implements ImageUploader.UploadCallback {

    final ImageUploadTask task;

    ImageUploadListener(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String imagePath) {
        task.pendingRequest.imagePaths.add(imagePath);
    }

    @Override
    public void onError(String msg) {
        // The error message is dropped, so only this flag reaches the task.
        task.failed = true;
    }
}
