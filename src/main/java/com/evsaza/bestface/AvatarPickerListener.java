/*
 * Handles the group-avatar action sheet for UpgradeMultiChatDetailActivity. Index 0 calls
 * updateGroupPicture with an empty string, index 1 takes a photo, and index 2 opens the image
 * gallery. Any other index does nothing.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

class AvatarPickerListener implements ActionSheet.ActionSheetListener {

	final UpgradeMultiChatDetailActivity activity;

	AvatarPickerListener(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int i) {
		if (i == 0) {
			activity.updateGroupPicture("");
		} else if (i == 1) {
			if(PermissionManager.getInstance().hasPermission(activity.context, 100))
			{
				activity.takePhoto();		
			} else {
				// The activity is registered as the callback before the request, so the result for
				// permission code 100 reaches it.
				PermissionManager.getInstance().setCallback(activity);
				PermissionManager.getInstance().requestPermission(activity, 100);
			}
		} else if (i == 2) {
			Intent photosIntent = new Intent(Intent.ACTION_PICK, null);
			photosIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// The picked image comes back to the activity under request code 6.
			activity.startActivityForResult(photosIntent, 6);
		}
	}

	@Override
	public void onCancel() {
	}
}
