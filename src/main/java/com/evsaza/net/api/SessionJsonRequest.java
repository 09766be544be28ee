/*
 * A Volley JSON request whose RequestFuture is both its listener and its error listener, so
 * parseResult can block on the future for the outcome. Response bytes are decoded as UTF-8 JSON.
 * When useSession is set, the headers carry the SESSION cookie from SessionManager.
 */
package com.evsaza.net.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.evsaza.net.RequestError;
import com.evsaza.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SessionJsonRequest extends JsonObjectRequest
{
	private boolean useSession=false;//是否使用session
	private RequestFuture<JSONObject> listener;

	public SessionJsonRequest(String url, JSONObject jsonRequest, boolean useSession, RequestFuture<JSONObject> listener)
	{
		super(url, jsonRequest, listener, listener);
		this.useSession = useSession;
		this.listener = listener;
	}

	@Override
	public void cancel()
	{
		super.cancel();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
	{
		Response jsonobj;
		try
		{
			// Any failure, including a body that is not valid JSON, becomes a ParseError delivered
			// to the future.
			jsonobj = Response.success(new JSONObject((new String(response.data, "UTF-8"))), HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (UnsupportedEncodingException e)
		{
			jsonobj = Response.error(new ParseError(e));
		}
		catch (Exception e)
		{
			jsonobj = Response.error(new ParseError(e));
		}
		return jsonobj;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError
	{
		Map headers;
		if (useSession)
		{
			// With a session, this map replaces the default headers instead of adding to them.
			headers = new HashMap<String, String>();
			headers.put("Cookie", "SESSION=" + SessionManager.getSession());
		}
		else
		{
			headers = super.getHeaders();
		}
		return headers;
	}
	
	public ApiResult parseResult() {
		// 取得数据
		JSONObject data;
		// get blocks until the request completes or fails; any exception, including an error
		// delivered to the future, makes parseResult return null.
		try {
			data = listener.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		System.out.println("onResponse: " + data.toString());
		
		// A missing "data" object yields an error with a bare RequestError. A data.code of 0
		// yields success with that same object; any other code yields an error carrying that code.
		JSONObject dataObj = data.optJSONObject("data");
		if (dataObj == null) {
			return ApiResult.ofError(new RequestError());
		}
		int code = dataObj.optInt("code");
		String msg = dataObj.optString("msg", "");

		ApiResult result;
		if (code == 0) {
			result = ApiResult.ofData(data.optJSONObject("data"));
		} else {
			RequestError error = new RequestError();
			error.setCode(code);
			result = ApiResult.ofError(error);
		}
		return result;
	}
}
