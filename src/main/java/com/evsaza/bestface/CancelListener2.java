package com.evsaza.bestface;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * When a dialog is cancelled, hides the activity's soft keyboard 100 ms later through
 * DelayedHideKeyboard, which reads this listener's activity field.
 */
class CancelListener2 implements DialogInterface.OnCancelListener {
	SendHongBaoActivity activity;

	CancelListener2(SendHongBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// new Handler() uses the looper of the calling thread, which here is the thread that
		// delivers the cancel event.
		new Handler().postDelayed(new DelayedHideKeyboard(this), 100);
	}
}
