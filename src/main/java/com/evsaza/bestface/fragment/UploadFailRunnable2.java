/*
 * Runs on the UI thread after an upload error, closing the loading dialog and showing a try-again
 * toast.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.net.LoadingDialog;

final class UploadFailRunnable2 implements Runnable {
    final PicUploadCallback callback;
    UploadFailRunnable2(PicUploadCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        LoadingDialog.dismiss();
        callback.uploadTask.fragment
                .showToastText("上传照片失败，请稍后重试");
    }
}
