package com.evsaza.request;

import android.content.Context;

import com.android.volley.Response;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Volley 的响应与错误监听基类。HttpClient 把请求地址写入 url，请求结束后 Volley 调用
 * onResponse 或 onErrorResponse，子类把结果转成 onSuccess 或 onFailure。
 */
public abstract class ResponseListener implements Response.Listener<Object>, Response.ErrorListener {

	private final Context context;

	/** 最近一次响应的 errorCode，成功时通常为 0 */
	protected int errorCode;

	/** 请求地址（含 ;jsessionid=） */
	private String url;

	public ResponseListener(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 请求成功，result 为响应中的 result 对象。
	 */
	public void onSuccess(JSONObject result) {
	}

	/**
	 * 请求失败，包括网络错误和业务错误。
	 */
	public void onFailure(RequestError error) {
	}
}
