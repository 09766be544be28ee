package com.evsaza.http;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 以文本接收成功结果的接口回调：成功时回调 onSuccess(状态码, result 的 JSON 文本)。
 */
public abstract class HttpResponseHandler extends ApiCallback {

	public HttpResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		// Volley delivers only 2xx answers as responses.
		onSuccess(HttpURLConnection.HTTP_OK, result.toString());
	}

	public void onSuccess(int statusCode, String content) {
	}
}
