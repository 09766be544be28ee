package com.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.network.Cancellable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HttpClient 发出的一次接口请求：以 JSON 为请求体 POST，响应按 JSON 对象解析后交给 ApiCallback。
 * 可通过 cancel 取消；取消后回调 onCancel，不再回调 onSuccess/onFailure。
 */
public class RequestTask extends JsonRequest<JSONObject> implements Cancellable {

	private final ApiCallback callback;

	/** 非空时以 Cookie "SESSION=" 发送 */
	private final String session;

	private volatile boolean finished;

	public RequestTask(String url, JSONObject params, ApiCallback callback, String session) {
		// The success listener is not used; deliverResponse hands the result to the callback.
		super(Method.POST, url, params == null ? null : params.toString(), null, callback);
		this.callback = callback;
		this.session = session;
	}

	public ApiCallback getCallback() {
		return callback;
	}

	/**
	 * True from the moment the request is queued until it is answered, fails or is canceled.
	 */
	public boolean isRunning() {
		return !finished && !isCanceled();
	}

	@Override
	public void cancel() {
		boolean wasRunning = isRunning();
		super.cancel();
		if (wasRunning && callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		if (session != null && session.length() > 0) {
			headers.put("Cookie", "SESSION=" + session);
		}
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// A body that is not a JSON object is reported as a ParseError.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		finished = true;
		if (callback != null) {
			callback.onResponse(response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		finished = true;
		if (callback != null) {
			super.deliverError(error);
		}
	}
}
