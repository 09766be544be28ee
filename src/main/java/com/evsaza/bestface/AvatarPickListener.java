/*
 * Handles the avatar source sheet: item 0 takes a photo with the camera, item 1 opens the gallery
 * picker, and other indexes do nothing.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

/**
 * 进行头像的选取
 */
class AvatarPickListener implements ActionSheet.ActionSheetListener {

    final MyAccountInfoActivity activity;

    AvatarPickListener(MyAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            // Without permission 100, the activity is registered as the PermissionManager callback
            // before the request, so the grant result goes to the activity and the camera is not
            // started here.
            if (PermissionManager.getInstance().hasPermission(activity.context, 100)) {
                activity.takePhoto();
            } else {
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, 100);
            }
        } else if (index == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 2 lets the activity recognise the gallery pick when the result comes
            // back.
            activity.startActivityForResult(intent, 2);
        }
    }
}
