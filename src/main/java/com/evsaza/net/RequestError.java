package com.evsaza.net;

import android.text.TextUtils;

/**
 * 请求失败的原因。type 0 表示网络错误，1 表示业务错误（服务端返回的 errorCode 与 msg）。
 * JsonResponseHandler builds one for every failed request and passes it to onFailure.
 */
public class RequestError extends Exception {

	/** 业务错误 */
	public static final int TYPE_BUSINESS = 1;

	private int type;

	private int code;

	private boolean networkError;

	private String message;

	public RequestError() {
		super();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The server errorCode for a business error, and the HTTP status (or -1 when there was no
	 * response at all) for a network error.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * True for transport failures and for code 500, and for server codes with no text of their
	 * own, which all carry the generic network text.
	 */
	public boolean isNetworkError() {
		return networkError;
	}

	public void setNetworkError(boolean networkError) {
		this.networkError = networkError;
	}

	public boolean isBusinessError() {
		return type == TYPE_BUSINESS;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isMessageEmpty() {
		return TextUtils.isEmpty(message);
	}

	public boolean hasMessage() {
		return !TextUtils.isEmpty(message);
	}

	@Override
	public String toString() {
		return "RequestError{type=" + type + ", code=" + code + ", networkError=" + networkError
				+ ", message=" + message + "}";
	}
}
