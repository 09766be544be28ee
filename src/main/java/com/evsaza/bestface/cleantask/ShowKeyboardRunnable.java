/*
 * Posted 100 ms after an input dialog is shown, it asks AppUtils to show the soft keyboard for
 * that dialog's text field.
 */
package com.evsaza.bestface.cleantask;

import android.app.Activity;
import android.widget.EditText;

import com.evsaza.bestface.order.AppUtils;

final class ShowKeyboardRunnable implements Runnable {
	final Activity activity;
	final EditText input;
	ShowKeyboardRunnable(Activity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void run() {
		AppUtils.showSoftInput(activity, input);
	}
}
