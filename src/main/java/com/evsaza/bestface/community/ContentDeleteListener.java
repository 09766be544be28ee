/*
 * Dialog button handler used by ContentDetailCallback. Whichever button is pressed, it marks the
 * content's circle message read for the logged-in user, dismisses the dialog and closes the detail
 * activity.
 */
package com.evsaza.bestface.community;

import android.app.Dialog;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.cleantask.DialogUtils;

class ContentDeleteListener implements DialogUtils.ButtonClickListener {
	final ContentDetailCallback owner;

	ContentDeleteListener(ContentDetailCallback callback) {
		this.owner = callback;
	}

	@Override
	public void onButtonClick(Dialog dialog, int buttonType) {
		final String userName = LPApplicationLike.getUserName();
		owner.activity.markCircleMessageRead(owner.activity.contentId, userName);
		dialog.dismiss();
		owner.activity.finish();
	}
}
