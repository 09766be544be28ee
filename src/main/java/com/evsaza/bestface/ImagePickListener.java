/*
 * Handles the photo source action sheet. Item 0 takes a photo once the camera permission is
 * granted, and item 1 opens the system image picker.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

class ImagePickListener implements ActionSheet.ActionSheetListener {
    
    final SendBNHongBaoActivity activity;
    
    ImagePickListener(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            if (PermissionManager.getInstance().hasPermission(activity, 100)) {
                activity.takePhoto();
            } else {
                // The callback is set before the request so the permission result reaches
                // CameraPermissionListener; 100 is the same code passed to hasPermission.
                PermissionManager.getInstance().setCallback(activity.new CameraPermissionListener());
                PermissionManager.getInstance().requestPermission(activity, 100);
            }
        } else if (index == 1) {
            Intent local = new Intent("android.intent.action.PICK", null);
            local.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The picked image comes back to the activity under request code 2.
            activity.startActivityForResult(local, 2);
        }
    }
    
    @Override
    public void onCancel() {
        
    }
}
