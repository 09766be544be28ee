package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * Confirmation of the agent mode: the confirm button (index 1) submits the mode.
 */
class SaveModeListener implements DialogUtils.ButtonClickListener {

	final ClientAttributionActivity activity;

	SaveModeListener(ClientAttributionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int index) {
		dialog.dismiss();
		if (index == 1) {
			activity.submitMode();
		}
	}
}
