/*
 * Handles the two buttons of a text-input dialog. Cancel dismisses. Confirm checks the text
 * against the empty rule and the original text, then calls the confirm listener and leaves the
 * dialog open.
 */
package com.evsaza.bestface.cleantask;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

final class InputDialogListener implements DialogUtils.ButtonClickListener {
	final EditText input;
	final Activity activity;
	final boolean requireInput;
	final String emptyToast, originalText;
	final DialogUtils.InputConfirmListener confirmListener;
	InputDialogListener(EditText input, boolean requireInput, Activity activity, String emptyToast,
			String originalText, DialogUtils.InputConfirmListener confirmListener) {
		this.input = input;
		this.requireInput = requireInput;
		this.activity = activity;
		this.emptyToast = emptyToast;
		this.originalText = originalText;
		this.confirmListener = confirmListener;
	}

	@Override
	public void onButtonClick(Dialog dialog, int index) {
		if (index == 0)
			dialog.dismiss();
		else if (index == 1) {
			String text = input.getText().toString();
			// With requireInput false, empty text shows emptyToast instead. With it true, any
			// text, even empty, goes on to the checks below.
			if (requireInput || !TextUtils.isEmpty(text)) {
				if (text == null)
					text = "";
				// Confirming the unchanged, non-empty original just closes the dialog without
				// calling back.
				if (text.equals(originalText) && !TextUtils.isEmpty(originalText))
					dialog.dismiss();
				else {
					if (confirmListener != null)
						confirmListener.onInputConfirm(dialog, text);
				}
			} else {
				Toast.makeText(activity, emptyToast, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
