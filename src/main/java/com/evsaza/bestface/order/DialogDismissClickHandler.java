/*
 * A click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package com.evsaza.bestface.order;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickHandler implements
		View.OnClickListener {

	final Dialog dialog;

	DialogDismissClickHandler(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
