package com.evsaza.bestface;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * Source of the ID card photo: item 0 takes a picture into a new temp file (request code 1),
 * item 1 picks one from the gallery (request code 2).
 */
class IDCardPhotoPickListener implements ActionSheet.ActionSheetListener {

	final UploadIDCardActivity activity;

	IDCardPhotoPickListener(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// onActivityResult reads the picture back from the file createImageFile names here.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.createImageFile(true)));
			activity.startActivityForResult(intent, 1);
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
