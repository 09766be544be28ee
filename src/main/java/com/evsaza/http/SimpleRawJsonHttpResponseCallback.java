package com.evsaza.http;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

/**
 * 接口回调，失败时以提示文本和异常回调 onFailure(String, Throwable)。
 */
public abstract class SimpleRawJsonHttpResponseCallback extends ApiCallback {

	public SimpleRawJsonHttpResponseCallback(Context context) {
		super(context);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		onFailure(error.getMessage(), error);
	}

	public void onFailure(String errorMsg, Throwable t) {
	}
}
