/*
 * Runs on the UI thread after a failed upload, closing the loading dialog and telling the user to
 * retry later.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.net.LoadingDialog;

class UploadFailRunnable implements Runnable {
    UploadListener uploadListener;

    UploadFailRunnable(UploadListener mUploadTask) {
        uploadListener = mUploadTask;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        uploadListener.uploadTask.fragment.showToastText("上传照片失败，请稍后重试");
    }
}
