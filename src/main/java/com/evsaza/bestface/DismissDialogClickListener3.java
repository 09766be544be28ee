/*
 * Click handler that closes the dialog it was constructed with, used for the tips dialog opened by
 * BranchScanTipsClickListener.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener3 implements View.OnClickListener {
	final BranchScanTipsClickListener parentListener;
	final Dialog dialog;
	
	DismissDialogClickListener3(BranchScanTipsClickListener parentListener, Dialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
