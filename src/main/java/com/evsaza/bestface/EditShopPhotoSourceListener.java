package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

/**
 * Logo source sheet of EditShopActivity: 0 takes a photo once the camera is allowed, 1 picks from
 * the album (request 2).
 */
class EditShopPhotoSourceListener implements ActionSheet.ActionSheetListener {

	final EditShopActivity activity;

	EditShopPhotoSourceListener(EditShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int index) {
		if (index == 0) {
			// The activity hears the answer and opens the camera in onPermissionGranted.
			PermissionManager.getInstance().setCallback(activity);
			PermissionManager.getInstance().requestPermission(activity, PermissionManager.CAMERA);
		} else if (index == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 2);
		}
	}
}
