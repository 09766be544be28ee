package com.evsaza.bestface;

import com.evsaza.net.RequestError;

/**
 * 本地产生的请求错误。
 */
public class LPError {

	/**
	 * 响应无法解析时使用的标准错误。
	 */
	public static RequestError getStdError() {
		RequestError error = new RequestError();
		error.setType(RequestError.TYPE_BUSINESS);
		error.setCode(-1);
		error.setMessage("数据异常，请稍后重试");
		return error;
	}
}
