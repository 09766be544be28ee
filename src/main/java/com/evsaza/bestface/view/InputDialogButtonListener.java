/*
 * Handles the buttons of the input dialog built by InputDialogHelper.
 */
package com.evsaza.bestface.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.evsaza.bestface.cleantask.DialogUtils;

final class InputDialogButtonListener implements DialogUtils.ButtonClickListener {
	final EditText editText;
	final InputDialogHelper.InputDialogListener listener;

	InputDialogButtonListener(InputDialogHelper.InputDialogListener listener, EditText editText) {
		this.listener = listener;
		this.editText = editText;
	}

	@Override
	public void onButtonClick(Dialog dialog, int index) {
		// Index 0 dismisses and then reports cancel. Index 1 passes the trimmed text to onConfirm
		// without dismissing, so the listener decides whether to close the dialog. Other indexes
		// do nothing.
		switch (index) {
		case 0:
			dialog.dismiss();
			listener.onCancel(dialog);
			break;
		case 1:
			String value = editText.getText().toString().trim();
			if (TextUtils.isEmpty(value)) {
				value = "";
			}
			listener.onConfirm(dialog, value);
			break;
		}
	}
}
