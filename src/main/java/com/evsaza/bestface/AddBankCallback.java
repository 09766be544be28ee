/*
 * Handles the reply to the add-bank-card request made from SendHongBaoActivity. When data.code is
 * 0, the returned addBankUrl is turned into a wap URL by ServerConfig and opened in an in-app web
 * view titled 添加银行卡. Any other code sends the code and msg to the activity's pay error dialog.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class AddBankCallback extends ApiCallback {

		final SendHongBaoActivity activity;
		
		AddBankCallback(SendHongBaoActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			super.onSuccess(jsonObject);
			String _jsonObject = jsonObject.toString();
			// The reply is serialized, run through nullsToEmpty and parsed again, so every read
			// below uses that cleaned copy and not jsonObject.
			_jsonObject = ApiCallback.nullsToEmpty(_jsonObject);  
			JSONObject json;
			try {
				// A parse error, or a reply with no data object, lands in the catch, which only
				// prints the trace, so the user sees nothing.
				json = new JSONObject(_jsonObject);
				JSONObject data = json.optJSONObject("data");
				int code = data.optInt("code");
				if (code == 0) {
					String url = data.optString("addBankUrl");
					url = ServerConfig.toWapUrl(url);
					WebViewActivity.open(activity.context, "添加银行卡", url, false);
				} else {
					data.optString("findPwdUrl");
					activity.showPayErrorDialog(code, data.optString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
