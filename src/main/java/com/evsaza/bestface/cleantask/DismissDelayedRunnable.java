/*
 * Runs on a Handler 200 ms after a password dialog's cancel click. It hides the dialog's soft
 * keyboard through AppUtils first, then dismisses the dialog.
 */
package com.evsaza.bestface.cleantask;

import android.app.Dialog;

import com.evsaza.bestface.order.AppUtils;

class DismissDelayedRunnable implements Runnable {
	final PasswordDialogListener parent;
	final Dialog dialog;
	
	DismissDelayedRunnable(PasswordDialogListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		AppUtils.hideDialogSoftInput(dialog);
		dialog.dismiss();
	}
}
