package com.evsaza.bestface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.net.LoadingDialog;

/**
 * Main-thread end of the logo upload of the shop screens (EditShopActivity, EditShopInfoActivity).
 * Message 1 carries the uploaded GoodImage, which is then saved as the shop logo; any other message
 * is a failed upload.
 */
class EditShopLogoHandler extends Handler {

	/** A screen whose shop logo is uploaded, saved and shown. */
	interface Screen {
		void updateShopLogo(GoodsDetail.GoodImage logo);

		void showShopLogo(String logoUrl);

		void showToastText(String text);
	}

	final Screen activity;

	EditShopLogoHandler(Screen activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		if (msg.what == 1) {
			activity.updateShopLogo((GoodsDetail.GoodImage) msg.obj);
		} else {
			activity.showToastText("上传图片失败，请重试");
		}
	}
}
