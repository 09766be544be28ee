/*
 * Handles the real-name prompt: position 0 dismisses, and position 1 routes by the user's source
 * type to the privilege screen or the identify-result screen, leaving the dialog open.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

class RealNameDialogListener implements DialogUtils.ButtonClickListener {

	final MultiChatDetailActivity activity;

	RealNameDialogListener(MultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position) {
		if (position == 0) {
			dialog.dismiss();
		} else if (position == 1) {
			int state = LPApplicationLike.getInstance().getUserInfo().getSourceType();
			// Source type 0 or 1 opens RealNamePrivilegeActivity; any other value, e.g. 2, is
			// passed on as the fail reason.
			if (state == 0 || state == 1) {
				ActivityLauncher.start(activity.context, RealNamePrivilegeActivity.class);
			} else {
				AccountIdentifyResultActivity.startWithFailReason(activity.context, state, null);
			}
		}

	}

}
