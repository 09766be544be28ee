/*
 * Closes the input dialog, then passes the entered text to the activity's checkPassword.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

class PasswordInputListener2 implements DialogUtils.InputConfirmListener {
		
	final SendHongBaoActivity activity;
	
	PasswordInputListener2(SendHongBaoActivity activity) {
		this.activity = activity;
	}

	public void onInputConfirm(Dialog dialog, String inputText) {
		dialog.dismiss();
		activity.checkPassword(inputText);
	}
}
