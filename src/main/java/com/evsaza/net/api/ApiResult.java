/*
 * Holds the outcome of one API request. ofData stores JSON data with success true, and ofError
 * stores a RequestError with success false; the getter for the side not set returns null.
 */
package com.evsaza.net.api;

import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * API请求结果。
 */
public class ApiResult {
	
	public static ApiResult ofData(JSONObject data) {
		return new ApiResult(data);
	}
	
	public static ApiResult ofError(RequestError error) {
		return new ApiResult(error);
	}
	
	private JSONObject data;
	
	private RequestError error;
	
	private boolean success;
	
	ApiResult(RequestError error) {
		this.error = error;
		success = false;
	}
	
	ApiResult(JSONObject data) {
		this.data = data;
		success = true;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public JSONObject getData() {
		return data;
	}
	
	public RequestError getError() {
		return error;
	}
}
