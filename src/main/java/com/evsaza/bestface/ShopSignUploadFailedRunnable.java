/*
 * Closes the loading dialog and shows a long toast saying the sign image upload failed. It is
 * posted to the UI thread by ShopSignUploadCallback.
 */
package com.evsaza.bestface;

import android.widget.Toast;

import com.evsaza.net.LoadingDialog;

/**
 * 店招上传失败任务
 */
class ShopSignUploadFailedRunnable implements Runnable {
    /**
     * Held only to reach the activity's context through it.
     */
    final ShopSignUploadCallback callback;

    ShopSignUploadFailedRunnable(ShopSignUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        Toast.makeText(callback.activity.context, "图片文件上传失败，请重试", Toast.LENGTH_LONG).show();
    }
}
