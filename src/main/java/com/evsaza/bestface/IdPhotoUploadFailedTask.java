/*
 * Runnable for a failed ID-photo upload: it dismisses the loading dialog, then shows a retry toast
 * through the owning listener's task.
 */
package com.evsaza.bestface;

import com.evsaza.net.LoadingDialog;

class IdPhotoUploadFailedTask implements Runnable {
    final ImageUploadListener owner;

    IdPhotoUploadFailedTask(ImageUploadListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        owner.task.pendingRequest.showToastText("上传身份证照片失败，请稍后重试");
    }
}
