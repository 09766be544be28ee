/*
 * Click listener that closes the dialog it was built with, whichever view is clicked.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

	final MultiChatListActivity activity;
	final Dialog dialog;

	DismissClickListener2(MultiChatListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
