/*
 * Every button first dismisses the dialog. Button 1 then routes the user by the account's source
 * type: 0 or 1 opens the real-name privilege screen. Any other value opens the identify result
 * screen with that value and no fail reason.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 商家公司实名认证监听
 *
 */
class BusinessIdentifyDialogListener implements DialogUtils.ButtonClickListener {
	
	final BusinessActivity activity;
	
	BusinessIdentifyDialogListener(BusinessActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int button) {
		
		dialog.dismiss();
		if (button == 1) {

			int status = LPApplicationLike.getInstance().getUserInfo().getSourceType();

			if (status == 0 || status == 1) {
				ActivityLauncher.start(activity.context, RealNamePrivilegeActivity.class);
			} else {
				AccountIdentifyResultActivity.startWithFailReason(activity.context, status, null);
			}
		}
	}
}
