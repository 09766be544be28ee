/*
 * Receives the result of a logo upload. Both paths first check that the activity's upload thread
 * was not cancelled, so a cancelled upload is ignored. On success it stores the uploaded URL and
 * saves the shop info, passing false. On error it posts an UploadFailureRunnable to the UI thread,
 * because Android views and dialogs must be touched there.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ImageUploader;

/**
 * 公司logo上传回调
 */
class ShopLogoUploadListener implements ImageUploader.UploadCallback {
    final ModifyPersonalInfoShopActivity activity;
    
    ShopLogoUploadListener(ModifyPersonalInfoShopActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(String url) {
        
        if (!activity.uploadThread.cancelled) {
            activity.shopLogoUrl = url;
            activity.uploadShopInfo(false);
        }
    }

    @Override
    public void onError(String error) {
        if (!activity.uploadThread.cancelled) {
            activity.runOnUiThread(new UploadFailureRunnable(this));
        }
    }
};
