/*
 * Handles the existing-account dialog: every button dismisses it, and button index 1 opens the
 * login screen with the trimmed phone input prefilled as the account.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.os.Bundle;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

class RegistDialogClickListener implements DialogUtils.ButtonClickListener {
	
	final RegistActivity activity;
	
	RegistDialogClickListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int buttonIndex) {
		dialog.dismiss();
		// Any other index only closes the dialog and keeps the user on registration.
		if (buttonIndex == 1) { //转登录
			Bundle bundle = new Bundle();
			bundle.putString(LoginNewActivity.accountExtra, activity.phoneInput.getText().toString().trim());
			ActivityLauncher.start(activity, LoginNewActivity.class, bundle);
		}
	}
}
