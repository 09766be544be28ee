package com.evsaza.bestface;

import com.evsaza.bestface.config.FileUploader;
import com.evsaza.bestface.model.GoodsDetail;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of the logo file upload of EditShopInfoActivity, passed on to its handler. Nothing is
 * passed once the upload thread was cancelled (the activity is gone).
 */
class EditShopInfoUploadCallback implements FileUploader.OnResponseListener,
		FileUploader.OnErrorListener {

	final EditShopInfoActivity activity;

	EditShopInfoUploadCallback(EditShopInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject json) {
		if (activity.uploadThread == null || activity.uploadThread.cancelled) {
			return;
		}
		JSONArray files = json.optJSONArray("fileList");
		JSONObject file = files != null ? files.optJSONObject(0) : null;
		String url = file != null ? file.optString("url") : "";
		if (url.length() == 0) {
			activity.handler.sendEmptyMessage(0);
		} else {
			GoodsDetail.GoodImage logo = new GoodsDetail.GoodImage();
			logo.url = url;
			logo.id = file.optLong("id");
			activity.handler.obtainMessage(1, logo).sendToTarget();
		}
	}

	@Override
	public void onError(Exception e) {
		if (activity.uploadThread == null || activity.uploadThread.cancelled) {
			return;
		}
		activity.handler.sendEmptyMessage(0);
	}
}
