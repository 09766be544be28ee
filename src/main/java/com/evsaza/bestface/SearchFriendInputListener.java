/*
 * Handles the remark input dialog for a friend session. Confirming sends the trimmed text as the
 * session's remark through the activity's service with the XMPP service name, then shows a loading
 * dialog; cancelling does nothing.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.view.InputDialogHelper;

class SearchFriendInputListener implements InputDialogHelper.InputDialogListener {

	final SearchFriendActivity activity;
	final String sessionId;

	SearchFriendInputListener(SearchFriendActivity activity, String sessionId) {
		this.activity = activity;
		this.sessionId = sessionId;
	}

	@Override
	public void onConfirm(Dialog dialog, String inputText) {
		activity.service.setRemark(
				activity.getInstanceKey(), sessionId, inputText.trim(),
				ConnectionManager.xmppServiceName);
		LoadingDialog.show(activity, null, null);
	}

	@Override
	public void onCancel(Dialog dialog) {
	}
}
