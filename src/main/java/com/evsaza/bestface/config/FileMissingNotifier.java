/*
 * Posted to the main looper by ImageUploader when the file or its path is missing, and reports a
 * fixed error message to the callback.
 */
package com.evsaza.bestface.config;

final class FileMissingNotifier implements Runnable {

    final ImageUploader.UploadCallback callback;

    FileMissingNotifier(ImageUploader.UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError("图片文件不存在");
    }

}
