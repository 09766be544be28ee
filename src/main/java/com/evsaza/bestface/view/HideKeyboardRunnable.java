/*
 * Hides the soft keyboard for the activity held by the dismiss listener;
 * InputDialogDismissListener posts it after the input dialog closes.
 */
package com.evsaza.bestface.view;

import com.evsaza.bestface.order.AppUtils;

class HideKeyboardRunnable implements Runnable {

	final InputDialogDismissListener dismissListener;

	HideKeyboardRunnable(InputDialogDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void run() {
		AppUtils.hideSoftInput(dismissListener.activity);
	}
}
