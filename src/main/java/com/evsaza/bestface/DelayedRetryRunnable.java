/*
 * Runnable that PasswordCallback posts after a 100 ms delay on error 411151. It closes the
 * activity's wait dialog, if there is one, and reopens payDialog.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;

class DelayedRetryRunnable implements Runnable {
	
	final PasswordCallback callback;
	
	DelayedRetryRunnable(PasswordCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.activity.payWaitDialog != null) {
			// The dialog's keyboard is hidden before the dialog is dismissed.
			AppUtils.hideDialogSoftInput(callback.activity.payWaitDialog);
			callback.activity.payWaitDialog.dismiss();
		}
		callback.activity.payDialog.show();
	}
}
