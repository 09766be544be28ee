package com.evsaza.bestface.community.profile;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetListener;
import com.evsaza.utils.PermissionManager;

class PhotoPickListener implements ActionSheetListener {

	final MyCommunityActivity activity;

	PhotoPickListener(MyCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			if (PermissionManager.getInstance().hasPermission(activity.context,
					100)) {
				activity.openCamera();
			} else {
				// The callback is set before the request so the permission result is delivered to
				// this activity.
				PermissionManager.getInstance().setCallback(activity);
				PermissionManager.getInstance().requestPermission(activity,
						100);
			}
		} else if (position == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			activity.startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onCancel() {
	}

}
