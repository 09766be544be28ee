package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;

import com.evsaza.net.LoadingDialog;

/**
 * Main-thread end of the ID card upload. what 1 carries the uploaded path, which is submitted with
 * the holder's name and number; what 0 carries the error text.
 */
class IDCardUploadHandler extends Handler {

	static final int UPLOAD_FAILED = 0;
	static final int UPLOAD_DONE = 1;

	final UploadIDCardActivity activity;

	IDCardUploadHandler(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == UPLOAD_DONE) {
			// The loading dialog stays up until IDCardSubmitCallback answers.
			activity.submitIdCard((String) msg.obj);
		} else if (msg.what == UPLOAD_FAILED) {
			LoadingDialog.dismiss();
			activity.showToastText((String) msg.obj);
		}
	}
}
