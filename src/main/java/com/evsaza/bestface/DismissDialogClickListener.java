/*
 * Click handler that dismisses the dialog given at construction, whichever view was clicked.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	
	final ShareDialogClickListener owner;
	final Dialog dialog;

	DismissDialogClickListener(ShareDialogClickListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
