/*
 * Set on every input dialog from showInputDialog; it hides the soft keyboard through AppUtils
 * whenever that dialog is dismissed.
 */
package com.evsaza.bestface.cleantask;

import android.app.Activity;
import android.content.DialogInterface;

import com.evsaza.bestface.order.AppUtils;

final class DismissCloseListener implements DialogInterface.OnDismissListener {
	final Activity activity;
	DismissCloseListener(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		AppUtils.hideSoftInput(activity);
	}
}
