package com.evsaza.bestface;

import android.os.Handler;

import com.evsaza.bestface.config.FileUploader;
import com.evsaza.bestface.model.GoodsDetail;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the logo file of EditShopActivity on its own thread and reports to handler: message 1
 * with the uploaded GoodImage, or message 0 when the upload failed.
 */
class EditShopLogoUploadRunnable implements Runnable, FileUploader.OnResponseListener,
		FileUploader.OnErrorListener {

	final EditShopActivity activity;
	final Handler handler;
	final File file;
	final String url;

	EditShopLogoUploadRunnable(EditShopActivity activity, Handler handler, File file, String url) {
		this.activity = activity;
		this.handler = handler;
		this.file = file;
		this.url = url;
	}

	@Override
	public void run() {
		FileUploader.upload(file, url, null, this);
	}

	@Override
	public void onResponse(JSONObject json) {
		JSONArray files = json.optJSONArray("fileList");
		JSONObject uploaded = files != null ? files.optJSONObject(0) : null;
		String logoUrl = uploaded != null ? uploaded.optString("url") : "";
		if (logoUrl.length() == 0) {
			handler.sendEmptyMessage(0);
		} else {
			GoodsDetail.GoodImage logo = new GoodsDetail.GoodImage();
			logo.url = logoUrl;
			logo.id = uploaded.optLong("id");
			handler.obtainMessage(1, logo).sendToTarget();
		}
	}

	@Override
	public void onError(Exception e) {
		handler.sendEmptyMessage(0);
	}
}
