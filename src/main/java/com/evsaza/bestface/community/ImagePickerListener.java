/*
 * Reacts to the photo action sheet of ContentSendActivity: index 0 leads to the camera and index 1
 * to the album, each behind its own permission code, 100 and 104. When a permission is missing,
 * the activity is set as the permission callback and the request is made, so opening then depends
 * on that callback. Cancel does nothing.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

class ImagePickerListener implements ActionSheet.ActionSheetListener {
    final ContentSendActivity activity;

    ImagePickerListener(ContentSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            if (PermissionManager.getInstance().hasPermission(activity.context, 100)) {
                activity.openCamera();
            } else {
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, 100);
            }
        } else if (index == 1) {
            if (PermissionManager.getInstance().hasPermission(activity.context, 104)) {
                activity.openAlbum();
            } else {
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, 104);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
