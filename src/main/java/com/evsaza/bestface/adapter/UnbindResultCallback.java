/*
 * Handles the result of the unbind request. On success it sets the app-wide shopUnbound flag,
 * closes the confirmation dialog, finishes the shop list's activity and shows a success toast. On
 * failure it shows a toast and leaves the dialog open, so the user can press unbind again or
 * cancel.
 */
package com.evsaza.bestface.adapter;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class UnbindResultCallback extends ApiCallback {
	final UnbindConfirmListener confirmListener;
	final Dialog dialog;

	UnbindResultCallback(UnbindConfirmListener confirmListener, Context context, Dialog dialog) {
		super(context);
		this.confirmListener = confirmListener;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		// super.onSuccess runs first so ApiCallback's own success handling happens before this
		// flow finishes the activity.
		super.onSuccess(jsonObject);
		// The flag is set before finish(), so whatever screen resumes next can already see that a
		// shop was unbound.
		AppState.getInstance().shopUnbound = true;
		dialog.dismiss();
		confirmListener.adapter.activity.finish();
		Toast.makeText(confirmListener.adapter.activity, "解绑成功", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Network errors get a fixed "try again later" message. Other errors show the message
		// carried by the RequestError.
		if (error.isNetworkError())
			Toast.makeText(confirmListener.adapter.activity, "解绑失败，请稍后再试",
					Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(confirmListener.adapter.activity, error.getMessage(),
					Toast.LENGTH_SHORT).show();

	}

}
