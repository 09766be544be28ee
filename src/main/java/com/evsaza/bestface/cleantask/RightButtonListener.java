/*
 * Click handler for the builder's right button. It reports index 1 to the listener the builder
 * holds at click time, or dismisses the dialog when there is none.
 */
package com.evsaza.bestface.cleantask;

import android.app.Dialog;
import android.view.View;

class RightButtonListener implements android.view.View.OnClickListener {
	final DialogUtils.DialogBuilder builder;
	final Dialog dialog;
	
	RightButtonListener(DialogUtils.DialogBuilder builder, Dialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (builder.listener != null)
			builder.listener.onButtonClick(dialog, 1);
		else
			dialog.dismiss();
	}
}
