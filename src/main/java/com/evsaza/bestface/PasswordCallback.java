/*
 * Handles the reply to the pay password check. Success marks the activity verified, clears
 * needRetry and queries the pay status. Failure sets needRetry and reacts to two error codes, then
 * always shows the error message as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Handler;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class PasswordCallback extends ApiCallback {

		final SendHongBaoActivity activity;
		
		PasswordCallback(SendHongBaoActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			super.onSuccess(jsonObject);
			// PayResultCallback reads verified: for channel 4, an unpaid result with verified set
			// clears the flag and queries once more.
			activity.verified = true;
			activity.needRetry = false;
			activity.queryPayStatus();
		}

		@Override
		public void onFailure(RequestError error) {
			super.onFailure(error);
			// needRetry is later read by PayVerifyCallback.onClose to decide what to do when the
			// code dialog closes.
			activity.needRetry = true;
			if (error.getCode() == 411151) {
				new Handler().postDelayed(new DelayedRetryRunnable(this), 100);
			} else if (error.getCode() == 400094) {
				if (activity.payWaitDialog != null) {
					activity.payWaitDialog.markNeedResend();
				}
			}
			activity.showToastText(error.getMessage());
		}
	
}
