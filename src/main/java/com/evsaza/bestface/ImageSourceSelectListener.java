package com.evsaza.bestface;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

/**
 * Image source sheet of ContentSendActivity: 0 is the camera under permission code 100, 1 the
 * album under code 104. A missing permission is requested first, and the activity's
 * onPermissionGranted opens the source.
 */
class ImageSourceSelectListener implements ActionSheet.ActionSheetListener {
	final ContentSendActivity activity;

	ImageSourceSelectListener(ContentSendActivity activity) {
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
				activity.openImageGallery();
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
