/*
 * Handles the add-bank-card reply for SendBNHongBaoActivity. Code 0 opens the wap form of
 * addBankUrl in a web view, using the activity itself as the context. Other codes go to
 * showPayStatusError with the server's msg.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class AddBankCardCallback2 extends ApiCallback {

	SendBNHongBaoActivity activity;
	
	AddBankCardCallback2(SendBNHongBaoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		String _jsonObject = jsonObject.toString();
		// The same serialize, clean and re-parse step as the other callbacks runs first. A missing
		// data object throws inside the try and is only logged.
		_jsonObject = ApiCallback.nullsToEmpty(_jsonObject);  
		JSONObject json;
		try {
			json = new JSONObject(_jsonObject);
			JSONObject data = json.optJSONObject("data");
			int code = data.optInt("code");
			if (code == 0) {
				String url = data.optString("addBankUrl");
				url = ServerConfig.toWapUrl(url);
				WebViewActivity.open(activity, "添加银行卡", url, false);
			} else {
				data.optString("findPwdUrl");
				activity.showPayStatusError(code, data.optString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
