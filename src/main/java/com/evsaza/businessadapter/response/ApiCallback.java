package com.evsaza.businessadapter.response;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.evsaza.net.LoadingDialog;
import com.evsaza.network.Cancellable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 接口请求回调。HttpClient.request 把它交给请求：成功时回调 onSuccess(result)，失败时回调
 * onFailure(RequestError)，两者之后都回调 onFinish；请求被取消时回调 onCancel。
 * 请求要求显示进度时，HttpClient 先调用 onAttach，由它弹出可取消的 LoadingDialog。
 */
public abstract class ApiCallback extends JsonResponseHandler {

	/**
	 * 会话失效时的监听，由应用注册，用于重新登录。
	 */
	public interface Listener {
		void onRefresh();
	}

	private static Listener listener;

	public static void setListener(Listener l) {
		listener = l;
	}

	/** 本回调是否弹出了 LoadingDialog */
	private boolean progressShown;

	public ApiCallback(Context context) {
		super(context);
	}

	/**
	 * 请求已发出且要求显示进度。默认弹出 LoadingDialog，取消对话框即取消请求。
	 */
	public void onAttach(Cancellable request) {
		progressShown = true;
		LoadingDialog.show(getContext(), null, request);
	}

	/**
	 * 请求结束（成功或失败之后）。默认关闭 onAttach 弹出的 LoadingDialog。
	 */
	public void onFinish() {
		dismissProgress();
	}

	/**
	 * 请求被取消，之后不会再有 onSuccess 或 onFailure。
	 */
	public void onCancel() {
		dismissProgress();
	}

	private void dismissProgress() {
		if (progressShown) {
			progressShown = false;
			LoadingDialog.dismiss();
		}
	}

	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		onFinish();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 401/403：会话失效，通知应用重新登录
		if (error instanceof AuthFailureError && listener != null) {
			listener.onRefresh();
		}
		super.onErrorResponse(error);
		onFinish();
	}

	/**
	 * 返回 JSON 文本，其中对象里值为 null 的字段都写成空字符串，optString 因而得到 "" 而不是 "null"。
	 * 字符串值里的文字（如 ":null"）保持原样；不是 JSON 的文本原样返回。
	 */
	public static String nullsToEmpty(Object json) {
		try {
			Object value = new JSONTokener(json.toString()).nextValue();
			emptyNulls(value);
			return value.toString();
		} catch (JSONException e) {
			return json.toString();
		}
	}

	private static void emptyNulls(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			JSONArray names = object.names();
			for (int i = 0; names != null && i < names.length(); i++) {
				String name = names.getString(i);
				if (object.isNull(name)) {
					object.put(name, "");
				} else {
					emptyNulls(object.get(name));
				}
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				emptyNulls(array.opt(i));
			}
		}
	}
}
