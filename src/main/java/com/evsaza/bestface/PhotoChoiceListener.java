package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

/**
 * Photo source sheet of the avatar step and the ID card step: item 0 takes a photo, item 1 picks
 * one from the album. The screen opens the camera in onPermissionGranted, at once when the camera
 * is allowed, else once the user allows it; the picked image comes back to its onActivityResult
 * with request code 2.
 */
class PhotoChoiceListener implements ActionSheet.ActionSheetListener {

	final Activity activity;
	final PermissionManager.PermissionCallback screen;

	<A extends Activity & PermissionManager.PermissionCallback> PhotoChoiceListener(A activity) {
		this.activity = activity;
		this.screen = activity;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			if (PermissionManager.getInstance().hasPermission(activity, PermissionManager.CAMERA)) {
				screen.onPermissionGranted(PermissionManager.CAMERA);
			} else {
				PermissionManager.getInstance().setCallback(screen);
				PermissionManager.getInstance().requestPermission(activity, PermissionManager.CAMERA);
			}
		} else if (position == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onCancel() {
	}
}
