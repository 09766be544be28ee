/*
 * Posted to the UI thread after a logo upload fails. It shows a retry toast and dismisses the
 * loading dialog, so the shop screen can be used again.
 */
package com.evsaza.bestface;

import com.evsaza.net.LoadingDialog;

/**
 * 上传失败通知UI
 */
class UploadFailureRunnable implements Runnable {
    final ShopLogoUploadListener listener;
    
    UploadFailureRunnable(ShopLogoUploadListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.activity.showToastText("图片上传失败，请稍后重试");
        LoadingDialog.dismiss();
    }
}
