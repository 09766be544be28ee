/*
 * Handles the password dialog's buttons. Cancel schedules a DismissDelayedRunnable on a new
 * Handler 200 ms later. Confirm passes non-empty text to the confirm listener and leaves the
 * dialog open.
 */
package com.evsaza.bestface.cleantask;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordDialogListener implements DialogUtils.ButtonClickListener {
	final EditText input;
	final Activity activity;
	final DialogUtils.InputConfirmListener confirmListener;
	PasswordDialogListener(EditText input, Activity activity, DialogUtils.InputConfirmListener confirmListener) {
		this.input = input;
		this.activity = activity;
		this.confirmListener = confirmListener;
	}
	@Override
	public void onButtonClick(Dialog dialog, int index) {
		if (index == 0)
			new Handler().postDelayed(new DismissDelayedRunnable(PasswordDialogListener.this,
					dialog), 200);
		else if (index == 1) {
			String text = input.getText().toString();
			// Empty input only shows a toast; the dialog stays open for another try.
			if (TextUtils.isEmpty(text))
				Toast.makeText(activity, "请输入支付密码", Toast.LENGTH_SHORT).show();
			else if (confirmListener != null) {
				confirmListener.onInputConfirm(dialog, text);
			}
		}
	}
}
