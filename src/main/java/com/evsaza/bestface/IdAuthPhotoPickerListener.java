package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

/**
 * Photo source sheet: item 0 uses the camera (asking for the permission first when needed) and
 * item 1 the gallery.
 */
class IdAuthPhotoPickerListener implements ActionSheet.ActionSheetListener {

    final IdAuthenticationStep1Activity activity;

    IdAuthPhotoPickerListener(IdAuthenticationStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            if (PermissionManager.getInstance().hasPermission(activity, PermissionManager.CAMERA)) {
                activity.launchCamera();
            } else {
                // onPermissionGranted then launches the camera.
                PermissionManager.getInstance().setCallback(activity);
                PermissionManager.getInstance().requestPermission(activity, PermissionManager.CAMERA);
            }
        } else if (position == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The picked image comes back through onActivityResult with request code 2.
            activity.startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onCancel() {
    }
}
