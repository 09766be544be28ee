/*
 * Click handler for the builder's left button. It reports index 0 to whatever listener the builder
 * holds at click time, or dismisses the dialog when none is set.
 */
package com.evsaza.bestface.cleantask;

import android.app.Dialog;
import android.view.View;

class LeftButtonListener implements android.view.View.OnClickListener {
	final DialogUtils.DialogBuilder builder;
	final Dialog dialog;
	
	LeftButtonListener(DialogUtils.DialogBuilder builder, Dialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (builder.listener != null)
			builder.listener.onButtonClick(dialog, 0);
		else
			dialog.dismiss();
	}
}
