/*
 * Converts each server reply into onSuccess with the inner result object or onFailure with a
 * RequestError, then reports failures to Umeng analytics. A JSON reply succeeds only if its
 * top-level success is true. A failure's message comes from msg, else from the ErrorCodes table,
 * else from the generic network string. Volley transport errors always become network-type
 * failures carrying the HTTP status or -1.
 */
package com.evsaza.businessadapter.response;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.businessadapter.ErrorResources.ErrorStrings;
import com.evsaza.net.RequestError;
import com.evsaza.request.ResponseListener;
import com.evsaza.utils.Logger;
import com.evsaza.utils.network.NetworkUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler extends ResponseListener {

	public JsonResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void onResponse(Object obj) {

		// Replies that are not a JSONObject are ignored, with no success, failure or report.
		if (obj instanceof JSONObject) {
			JSONObject orignal = (JSONObject) obj;
			Logger.log(getClass(), "onResponse: " + orignal.toString());
			JSONObject response = null;
			try {
				response = orignal.getJSONObject("result");
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing result becomes an empty object, so errorCode reads 0 and msg reads
				// empty, and a failure falls through to the fallbacks below.
				response = new JSONObject();
			}

			int errorCode = response.optInt("errorCode");
			String msg = response.optString("msg", "");
			boolean success = orignal.optBoolean("success");
			setErrorCode(errorCode);
			if (success) {
				
				onSuccess(response);
				
			} else {
				RequestError error = new RequestError();
				// 500 is handled as a network failure; every other code keeps the server's msg as
				// a type-1 error.
				if (errorCode == 500) {
					error.setType(0);
					error.setCode(errorCode);
					error.setNetworkError(true);
					error.setMessage(getContext().getString(ErrorStrings.network_error));
				} else {
					error.setType(1);
					error.setCode(errorCode);
					error.setMessage(msg);
				}
				setErrorCode(errorCode);
				if (TextUtils.isEmpty(error.getMessage())) {
					// Example: errorCode 1100 with an empty msg gets invalid_username_or_password.
					// An unmapped -1000 keeps an empty message and is not flagged as a network
					// error.
					if (ErrorCodes.errorMessages != null && ErrorCodes.errorMessages.get(errorCode) != 0) {
						error.setMessage(getContext().getString(ErrorCodes.errorMessages.get(errorCode)));
					} else {
						if(errorCode != -1000){
							error.setNetworkError(true);
							error.setMessage(getContext().getResources().getString(ErrorStrings.network_error));
						}
					}
				}
				onFailure(error);
				reportFailedRequest(errorCode);
			}
		}
	}
	
	// 非调试模式且网络已连接时，向统计平台上报失败的请求
	private void reportFailedRequest(int status) {
		if (!Logger.DEBUG) {
			NetworkInfo info = NetworkUtil.getActiveNetworkInfo(getContext());
			boolean isConnectd = false;
			if (info != null)
				isConnectd = info.isConnected();
			if (isConnectd) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("failedCode", status + "");
				// Example: a URL ending in /a;jsessionid=abc is reported as ending in /a, and
				// anything after the marker is dropped as well.
				String reqUrl = getUrl();
				// 上报前去掉会话ID
				map.put("reqUrl",
						reqUrl.contains(";jsessionid=") ? reqUrl
								.substring(0, reqUrl.indexOf(";jsessionid=")) : reqUrl);
				MobclickAgent.onEvent(getContext(), "FriendOperateFailed", map);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// status is -1 when error.networkResponse is null, and its statusCode otherwise.
		int status = -1;
		if(error.networkResponse == null){
			status = - 1;
		}else{
			status = error.networkResponse.statusCode;
		}
		RequestError erroro = new RequestError();
		erroro.setType(0);
		erroro.setCode(status);
		erroro.setNetworkError(true);
		erroro.setMessage(getContext().getString(ErrorStrings.network_error));
		onFailure(erroro);
		reportFailedRequest(status);
	}

}
