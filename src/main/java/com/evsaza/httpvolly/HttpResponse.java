package com.evsaza.httpvolly;

/**
 * 业务失败的响应：服务端的 errorCode 与 msg。
 */
public class HttpResponse {

	private final int errorCode;

	private final String message;

	public HttpResponse(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}
}
