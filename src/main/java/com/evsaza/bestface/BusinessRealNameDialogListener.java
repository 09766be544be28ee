/*
 * Handles the real-name dialog, which every button dismisses. For button 1, a user source type of
 * 3 opens the identify result screen with that type and no fail reason. Any other type opens the
 * real-name privilege screen.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 商家公司实名制监听
 *
 */
class BusinessRealNameDialogListener implements DialogUtils.ButtonClickListener {
	
	final BusinessActivity activity;
	
	BusinessRealNameDialogListener(BusinessActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int button) {
		
		dialog.dismiss();
		if (button == 1) {
			if (activity.userInfo.getSourceType() == 3) {
				AccountIdentifyResultActivity.startWithFailReason(activity.context, activity.userInfo.getSourceType(), null);
			} else {
				ActivityLauncher.start(activity.context, RealNamePrivilegeActivity.class);
			}
		}
	}

}
