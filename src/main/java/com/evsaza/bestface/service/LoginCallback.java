/*
 * Handles the login reply for LoginManager. Success broadcasts the login event. Failure either
 * retries through LoginManager or records the error on the user profile and broadcasts.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.util.Log;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.LoginResponseHandler;
import com.evsaza.bestface.model.UserProfile2;

import org.json.JSONObject;

class LoginCallback extends LoginResponseHandler {
	final LoginManager owner;

	LoginCallback(LoginManager owner, Context context, UserProfile2 userInfo,
			boolean onceOnError) {
		super(context, userInfo, onceOnError);
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		Log.d("LPLog", "登录成功");

		owner.sendLoginBroadcast();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		int code = error.getCode();
		String message = null;
		boolean retry = true;

		Log.d("LPLog", "登录失败：RetryCount " + (owner.retryCount));

		// Codes 1107, 1138, 1137, 1134 and 1100 stop retrying and set a message; any other code
		// keeps retry true.
		switch (code) {
		case 1107: {
			retry = false;
			message = "该手机号码未注册，是否去注册";
			break;
		}
		case 1138: {
			retry = false;
			message = error.getMessage();
			break;
		}
		case 1137: {
			retry = false;
			message = error.getMessage();
			break;
		}
		case 1134:{
			retry = false;
			message = "由于您违反刷脸平台规则，原因“" + error.getMessage()
					+ "”，已被封号。如有疑问，请拨打客服电话4001234567";
			break;
		}
		case 1100: {
			retry = false;
			message = error.getMessage();
			break;
		}
		default:
			message = "登录失败，请重试";
		}

		if (retry) {
			// retryCount counts requests already sent: login sets it to 0 and each requestLogin
			// adds 1. The third failure therefore sees 3, sets status 1001, resets the count and
			// sends no broadcast.
			if (owner.retryCount >= 3) {
				userInfo.setStatus(1001);
				owner.retryCount = 0;
			} else {
				owner.requestLogin();
			}
		} else {
			userInfo.setStatus(error.getCode());
			userInfo.setAlias(message);
			owner.sendLoginBroadcast();
		}
	}
}
