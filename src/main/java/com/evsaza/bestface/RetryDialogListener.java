/*
 * Handles the pay retry dialog. Button 0 resets payStep to 1. Button 1 increases payStep and
 * queries the pay status again. For example, starting from 1, two retries leave payStep at 3 for
 * PayResultCallback's result tip.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class RetryDialogListener implements DialogUtils.ButtonClickListener {
	final SendHongBaoActivity activity;

	RetryDialogListener(SendHongBaoActivity activity) {
		this.activity = activity;
	}

	public void onButtonClick(Dialog dialog, int buttonIndex) {
		dialog.dismiss();
		if (buttonIndex == 0) {
			activity.payStep = 1;
		} else {
			if (buttonIndex == 1) {
				activity.payStep++;
				activity.queryPayStatus();
			}
		}
	}
}
