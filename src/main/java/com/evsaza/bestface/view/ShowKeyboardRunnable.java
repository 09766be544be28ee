/*
 * Runnable that asks AppUtils to show the soft keyboard for the given EditText; InputDialogHelper
 * posts it 100 ms after setting up the dialog.
 */
package com.evsaza.bestface.view;

import android.app.Activity;
import android.widget.EditText;

import com.evsaza.bestface.order.AppUtils;

final class ShowKeyboardRunnable implements Runnable {
	final EditText editText;
	final Activity activity;

	ShowKeyboardRunnable(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void run() {
		AppUtils.showSoftInput(activity, editText);
	}
}
