package com.evsaza.bestface.community;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * Button handler for the follow-confirm dialog: it always dismisses the dialog and follows the
 * author only for the button at position 1.
 */
class ConfirmDialogListener implements DialogUtils.ButtonClickListener {

	final CommunityContentDetailActivity activity;
	
	ConfirmDialogListener(CommunityContentDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int position) {
		dialog.dismiss();
		if(position == 1){
			activity.followAuthor();
		}
		
	}
	
}
