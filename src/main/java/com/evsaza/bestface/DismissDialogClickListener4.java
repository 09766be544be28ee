/*
 * Closes the given dialog when the attached view is clicked. The activity reference is only
 * stored.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框的简易监听器
 */
class DismissDialogClickListener4 implements View.OnClickListener {
	final Dialog dialog;
	final UserPrestigeActivity activity;

	DismissDialogClickListener4(UserPrestigeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
