package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

/**
 * Avatar source sheet of the personal step: item 0 takes a photo, item 1 picks one from the album.
 */
class PhotoChoiceListener implements ActionSheet.ActionSheetListener {

	final RegistGuidePersonalInfoActivity activity;

	PhotoChoiceListener(RegistGuidePersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			// The camera opens at once when allowed; otherwise onPermissionGranted opens it.
			if (PermissionManager.getInstance().hasPermission(activity, PermissionManager.CAMERA)) {
				activity.openCamera();
			} else {
				PermissionManager.getInstance().setCallback(activity);
				PermissionManager.getInstance().requestPermission(activity, PermissionManager.CAMERA);
			}
		} else if (position == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// The picked image comes back through onActivityResult as the album request.
			activity.startActivityForResult(intent, activity.CHOICE_ALBUM);
		}
	}

	@Override
	public void onCancel() {
	}
}
