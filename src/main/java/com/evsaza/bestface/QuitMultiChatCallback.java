/*
 * Handles the quit-group reply without sending any tip. On success, it closes the dialog and calls
 * onGroupQuit. On failure, it shows a fixed retry message for network errors or the server's
 * message otherwise, then hides the loading dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class QuitMultiChatCallback extends ApiCallback {
	final UpgradeMultiChatDetailActivity activity;
	final Dialog dialog;

	QuitMultiChatCallback(UpgradeMultiChatDetailActivity activity, Context context, Dialog dialog) {
		super(context);
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(JSONObject availableResult) {
		super.onSuccess(availableResult);
		dialog.dismiss();
		activity.onGroupQuit();
	}

	@Override
	public void onFailure(RequestError requestError) {
		super.onFailure(requestError);
		activity.showToastText((requestError.isNetworkError() ? "退出群聊失败，请稍后再试" : requestError.getMessage()));
		LoadingDialog.dismiss();
	}
}
