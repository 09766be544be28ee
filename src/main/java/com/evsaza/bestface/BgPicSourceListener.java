/*
 * Handles the picture-source action sheet of the card background page. Index 0 takes a photo,
 * asking for permission 100 first if it is missing, and index 1 opens the gallery with request
 * code 2; other indices and cancel do nothing.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.utils.PermissionManager;

class BgPicSourceListener implements ActionSheet.ActionSheetListener {
	
	/** 所属SelectCardBgPicActivity */
	final SelectCardBgPicActivity activity;
	
	BgPicSourceListener(SelectCardBgPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(int index) {
		if (index == 0) {
			if (PermissionManager.getInstance().hasPermission(activity.context, 100)) {
				activity.openCamera();
			} else {
				// The activity is set as the callback before the request so the permission result
				// reaches it, and openCamera is not called here in that case.
				PermissionManager.getInstance().setCallback(activity);
				PermissionManager.getInstance().requestPermission(activity, 100);
			}
		} else if (index == 1) {
			Intent getImageIntent = new Intent(Intent.ACTION_PICK, null);
			getImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(getImageIntent, 2);
		}
	}

	@Override
	public void onCancel() {}
}
