/*
 * Posted 100 ms after the password dialog is shown, it asks AppUtils to show the soft keyboard for
 * the password field.
 */
package com.evsaza.bestface.cleantask;

import android.app.Activity;
import android.widget.EditText;

import com.evsaza.bestface.order.AppUtils;

final class ShowPasswordKeyboardRunnable implements Runnable {
	final Activity activity;
	final EditText input;
	
	ShowPasswordKeyboardRunnable(Activity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}
	
	@Override
	public void run() {
		AppUtils.showSoftInput(activity, input);
	}
}
