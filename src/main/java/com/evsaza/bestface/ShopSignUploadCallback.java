/*
 * Continues SelectShopSignActivity's sign flow after an image upload. A successful URL is saved
 * through saveSignPic with 2 as its second argument. An error posts ShopSignUploadFailedRunnable
 * to the UI thread.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ImageUploader;

/**
 * 店招上传回调
 */
class ShopSignUploadCallback implements ImageUploader.UploadCallback {
    final SelectShopSignActivity activity;

    ShopSignUploadCallback(SelectShopSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        // Both callbacks do nothing once the activity's uploadTask is marked cancelled.
        if (!activity.uploadTask.cancelled) {
            activity.saveSignPic(url, 2);
        }
    }

    @Override
    public void onError(String error) {
        if (!activity.uploadTask.cancelled) {
            // The failure handling runs through runOnUiThread rather than directly in this
            // callback.
            activity.runOnUiThread(new ShopSignUploadFailedRunnable(this));
        }
    }
}
