/*
 * Button handler for the version-too-low dialog: any button dismisses the dialog and then finishes
 * the feedback activity held by VersionTooLowCallback.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class VersionDialogListener implements DialogUtils.ButtonClickListener {
	VersionDialogListener(VersionTooLowCallback versionTooLowCallback) {
		owner=versionTooLowCallback;
	}

	final VersionTooLowCallback owner;

	@Override
	public void onButtonClick(Dialog dialog, int which) {
		dialog.dismiss();
		owner.activity.finish();
	}
}
