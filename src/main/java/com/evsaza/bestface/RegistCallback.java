/*
 * Handles the registration request. On success it reads uniFlag from the reply and opens the
 * identify-code screen with the phone, password, flag and any typed invite code. On failure it
 * logs a registFailed analytics event with the error code, then offers the existing-account dialog
 * for code 1103 or shows the message otherwise.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegistCallback extends ApiCallback {
	final RegistActivity activity;
	final String phone;
	final String password;

	RegistCallback(RegistActivity activity, Context context, String phone,
			String password) {
		super(context);
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			JSONObject json = new JSONObject(data.toString().replace(
					":null", ":\"\""));
			// getJSONObject throws when data is absent, and the catch then skips navigation, so
			// the user stays on this screen.
			String flag = json.getJSONObject(
					"data")
					.optString("uniFlag");
			Bundle bundle = new Bundle();
			bundle.putString(
					"phone",
					phone);
			bundle.putString(
					"password",
					password);
			bundle.putString("uniFlag", flag);
			String inviteCode = activity.inviteCodeInput.getText().toString();
			// The invite code is added only when the field is non-empty, so the next screen gets
			// no key rather than "".
			if (!TextUtils.isEmpty(inviteCode)) {
				bundle.putString("invitationCode", inviteCode);
			}
			ActivityLauncher.start(activity.context, IdentifyCodeActivity.class, bundle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		int code = error.getCode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("failedCode", code + "");
		MobclickAgent.onEvent(activity.context, "registFailed", map);
		if (code == 1103) {
			activity.showExistingAccountDialog();
		} else {
			activity.showToastText(error.getMessage());
		}
	}
}
