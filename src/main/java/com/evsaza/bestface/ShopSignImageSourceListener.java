/*
 * Responds to the image-source action sheet of SelectShopSignActivity. Item 0 opens the camera
 * when permission code 100 is already granted; otherwise it registers the activity as the
 * permission callback and requests that permission. Item 1 starts the system image picker with
 * request code 2, so the pick comes back to the activity's onActivityResult.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

/**
 * 选择图片来源监听器
 * 点击添加照片后弹出，可选择拍照或者从相册中选择
 */
class ShopSignImageSourceListener implements ActionSheet.ActionSheetListener {
    final SelectShopSignActivity activity;

    ShopSignImageSourceListener(SelectShopSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int which) {
        if (which == 0) {
            if (PermissionManager.getInstance().hasPermission(activity.context, 100)) {
                activity.openCamera();
            } else {
                // The activity is registered as the callback before the request is made, so it is
                // in place when the answer comes.
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, 100);
            }

        } else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 2);
        }
    }

}
