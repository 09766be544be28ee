/*
 * Receives image-upload results for the avatar and forwards them to MyAccountInfoActivity only
 * while its upload thread is not marked cancelled, so a result arriving after cancelling changes
 * nothing.
 */
package com.evsaza.bestface;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.model.GoodsDetail;

/**
 * 图片上传的回调
 */
class AccountInfoListener implements ImageUploader.UploadCallback {

    final MyAccountInfoActivity activity;

    AccountInfoListener(MyAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        if (!activity.uploadThread.cancelled) {
            // Wraps the uploaded URL in a GoodImage, the form updateHeadImage takes to submit the
            // new avatar.
            GoodsDetail.GoodImage avatarInfo = new GoodsDetail.GoodImage();
            avatarInfo.url = url;
            activity.updateHeadImage(avatarInfo);
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (!activity.uploadThread.cancelled) {
            // What code 1 is the code AvatarHandler turns into the update-failed toast.
            activity.handler.sendEmptyMessage(1);
            LoadingDialog.dismiss();
        }
    }
}
