/*
 * Handles the reply to the upload-token request made by VideoUploader. On success it stores the
 * returned tokens and the fetch time, then starts the video upload. On a request or JSON failure
 * it tells the uploader's listener directly.
 */
package com.evsaza.bestface.im.video;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigFetchCallback extends ApiCallback {

	final VideoUploader uploader;

	ConfigFetchCallback(VideoUploader uploader, Context context) {
		super(context);
		this.uploader = uploader;
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		uploader.listener.onFailure();
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			// The response is turned back into text and parsed again. optJSONObject gives null
			// when "data" is absent, and that null is passed to the store as is.
			String jsonStr = ApiCallback.nullsToEmpty(response);
			JSONObject responseJson = new JSONObject(jsonStr);
			JSONObject data = responseJson.optJSONObject("data");
			PrefsStore.saveQNTokens(uploader.context, data);
			PrefsStore.saveQNImageTokenTime(uploader.context,
					System.currentTimeMillis());
			uploader.uploadVideo();
		} catch (JSONException e) {
			e.printStackTrace();
			uploader.listener.onFailure();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
