package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;

import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.net.LoadingDialog;

/**
 * Main-thread end of the avatar upload on the personal step. what 1 carries the uploaded path,
 * which is then saved as the user's avatar; what 0 carries the error text.
 */
class UploadHandler extends Handler {

	static final int UPLOAD_FAILED = 0;
	static final int UPLOAD_DONE = 1;

	final RegistGuidePersonalInfoActivity activity;

	UploadHandler(RegistGuidePersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == UPLOAD_DONE) {
			GoodsDetail.GoodImage avatarInfo = new GoodsDetail.GoodImage();
			avatarInfo.url = (String) msg.obj;
			// The loading dialog stays up until the avatar is saved.
			activity.saveAvatarUrl(avatarInfo);
		} else if (msg.what == UPLOAD_FAILED) {
			LoadingDialog.dismiss();
			activity.showToastText((String) msg.obj);
		}
	}
}
