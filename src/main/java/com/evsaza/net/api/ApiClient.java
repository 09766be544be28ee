package com.evsaza.net.api;

/**
 * 以 SessionJsonRequest 发出、以 ApiResult 返回结果的接口调用方式。
 */
public class ApiClient {

	/**
	 * 请求结果回调，T 为结果类型。
	 */
	public interface Callback<T> {
	}
}
