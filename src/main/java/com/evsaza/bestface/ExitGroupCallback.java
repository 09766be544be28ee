/*
 * Server callback for a group exit request: on success it closes the confirm dialog and lets the
 * activity handle the group being gone; on failure it hides the loading dialog and shows a toast.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ExitGroupCallback extends ApiCallback {

	final MultiChatDetailActivity activity;
	final Dialog dialog;

	ExitGroupCallback(MultiChatDetailActivity activity, Context context, Dialog dialog) {
		super(context);
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		dialog.dismiss();
		activity.onGroupDeleted();
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		LoadingDialog.dismiss();
		// Server errors show their own message; network errors get a fixed retry-later text.
		if (!error.isNetworkError()) {
			activity.showToastText(error.getMessage());
		} else {
			activity.showToastText("退出群聊失败，请稍后再试");
		}
	}
}
