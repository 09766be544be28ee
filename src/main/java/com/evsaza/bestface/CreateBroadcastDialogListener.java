/*
 * Button handler for the dialog shown when broadcast creation fails with code 3004: every button
 * dismisses the dialog, and index 1 also closes the creation screen.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class CreateBroadcastDialogListener implements DialogUtils.ButtonClickListener {
	
	final CreateBroadcastCallback callback;

	CreateBroadcastDialogListener(CreateBroadcastCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onButtonClick(Dialog dialog, int which) {
		dialog.dismiss();
		if (which == 1) {
			callback.activity.finish();
		}
	}
}
