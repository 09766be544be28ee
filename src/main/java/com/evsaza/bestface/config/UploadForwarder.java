/*
 * Adapts ImageUploader's callback to a FileUploadRequest. Success reports the local path together
 * with the returned image path; an error reports only the local path and drops the message.
 */
package com.evsaza.bestface.config;

class UploadForwarder extends FileUploadUtil.UploadCallbackAdapter {

    final FileUploadUtil.UploadRunnable uploadTask;

    UploadForwarder(FileUploadUtil.UploadRunnable runnable) {
        uploadTask = runnable;
    }

    @Override
    public void onSuccess(String imagePath) {
        uploadTask.request.reportSuccess(uploadTask.file.getPath(), imagePath);
    }

    @Override
    public void onError(String msg) {
        uploadTask.request.reportFailure(uploadTask.file.getPath());
    }
}
