package com.evsaza.httpvolly;

import android.content.Context;

import com.evsaza.bestface.config.FileUploader;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 接口与文件上传的回调：成功回调 onHttpResultSuccess(result)；服务端返回的业务错误回调
 * onHttpResultFailure(HTTP 状态 200, errorCode, 响应)；网络错误与异常回调 onException。
 * 用于 HttpClient.request 时需要 Context，用于 FileUploader.upload 时可用无参构造。
 */
public abstract class HttpCallback extends ApiCallback implements FileUploader.OnResponseListener,
		FileUploader.OnErrorListener {

	public HttpCallback() {
		super(null);
	}

	public HttpCallback(Context context) {
		super(context);
	}

	public abstract void onHttpResultSuccess(JSONObject json);

	public abstract void onHttpResultFailure(int status, int code, HttpResponse response);

	public abstract void onException(Exception exception);

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		onHttpResultSuccess(result);
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		onError(error);
	}

	/**
	 * FileUploader 的上传结果。
	 */
	@Override
	public void onResponse(JSONObject json) {
		onHttpResultSuccess(json);
	}

	@Override
	public void onError(Exception e) {
		if (e instanceof RequestError && ((RequestError) e).isBusinessError()) {
			RequestError error = (RequestError) e;
			onHttpResultFailure(200, error.getCode(), new HttpResponse(error.getCode(), error.getMessage()));
		} else {
			onException(e);
		}
	}
}
