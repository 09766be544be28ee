/*
 * When the input dialog closes, waits 100 ms on the given view's queue and then hides the keyboard
 * for the stored activity through HideKeyboardRunnable.
 */
package com.evsaza.bestface.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

final class InputDialogDismissListener implements
		DialogInterface.OnDismissListener {

	final Activity activity;
	final View view;

	InputDialogDismissListener(View view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		view.postDelayed(new HideKeyboardRunnable(this), 100);
	}
}
