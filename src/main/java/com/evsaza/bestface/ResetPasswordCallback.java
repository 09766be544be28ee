/*
 * On a successful password reset, shows a success toast, opens the login screen with the phone
 * passed as the account extra, and finishes the reset activity so Back does not return to it. A
 * failure shows the server message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ResetPasswordCallback extends ApiCallback {
	final ResetPasswordActivity activity;
	
	ResetPasswordCallback(ResetPasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		Toast.makeText(activity, R.string.reset_password_success,
				Toast.LENGTH_SHORT).show();
		Bundle bundle = new Bundle();
		bundle.putString(LoginNewActivity.accountExtra, activity.phone);
		ActivityLauncher.start(activity.context, LoginNewActivity.class,
				bundle);
		activity.finish();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
