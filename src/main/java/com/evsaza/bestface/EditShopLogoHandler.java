package com.evsaza.bestface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.net.LoadingDialog;

/**
 * Main-thread end of the logo upload of EditShopActivity. Message 1 carries the uploaded
 * GoodImage, which is then saved as the shop logo; any other message is a failed upload.
 */
class EditShopLogoHandler extends Handler {

	final EditShopActivity activity;

	EditShopLogoHandler(EditShopActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		if (msg.what == 1) {
			activity.updateShopLogo((GoodsDetail.GoodImage) msg.obj);
		} else {
			activity.showToast2("上传图片失败，请重试");
		}
	}
}
