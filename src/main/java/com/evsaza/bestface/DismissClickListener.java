/*
 * Click handler that only dismisses the dialog it was given; the stored activity reference is not
 * read here.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	DismissClickListener(FeedBackActivity feedBackActivity, Dialog dialog) {
			activity=feedBackActivity;
			this.dialog=dialog;
		}

	final FeedBackActivity activity;

	final Dialog dialog;

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
