/*
 * Set on the password dialog from showPasswordDialog; it hides the soft keyboard through AppUtils
 * whenever the dialog is dismissed.
 */
package com.evsaza.bestface.cleantask;

import android.app.Activity;
import android.content.DialogInterface;

import com.evsaza.bestface.order.AppUtils;

final class PasswordDismissListener implements DialogInterface.OnDismissListener {
	final Activity activity;
	PasswordDismissListener(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		AppUtils.hideSoftInput(activity);
	}
}
