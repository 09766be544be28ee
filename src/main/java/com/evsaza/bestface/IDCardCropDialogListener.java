package com.evsaza.bestface;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;

/**
 * The crop question for a new ID card photo: confirm (index 1) opens the cropper, whose result
 * comes back as request code 3; the other button keeps the photo as it is, saved and shown the
 * same way a crop result is.
 */
class IDCardCropDialogListener implements DialogUtils.ButtonClickListener {

	final UploadIDCardActivity activity;

	IDCardCropDialogListener(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int index) {
		dialog.dismiss();
		String path = activity.imagePath;
		if (index == 1) {
			activity.cropImage(path);
		} else {
			int degree = ImageSaver.readDegree(path);
			Bitmap bitmap = ImageSaver.decodeFile(new File(path), 640);
			activity.saveCroppedBitmap(degree, bitmap);
		}
	}
}
