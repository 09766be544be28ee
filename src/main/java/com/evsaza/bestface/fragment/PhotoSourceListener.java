/*
 * Routes the action sheet choice for a new photo. Item 0 opens the camera, and item 1 starts the
 * system picker for external-storage images with request code 14. Any other index, and cancel, do
 * nothing.
 */
package com.evsaza.bestface.fragment;

import android.content.Intent;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * 更多的图片源点击事件监听器
 */
class PhotoSourceListener implements ActionSheet.ActionSheetListener {

	final EditShopInfoFragment fragment;
	
	PhotoSourceListener(EditShopInfoFragment f) {
		fragment = f;
	}
	
	@Override
	public void onItemClick(int which) {
		if (which == 0) {
			fragment.openCamera();
		} else if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			fragment.startActivityForResult(intent, 14);
		}
	}

	@Override
	public void onCancel() {
	}
}
