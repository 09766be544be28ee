/*
 * Handles a button of a real-name dialog. It always dismisses the dialog first, and only for
 * button 1 opens a page chosen by accountType.
 */
package com.evsaza.bestface.order;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.bestface.AccountIdentifyResultActivity;
import com.evsaza.bestface.RealNamePrivilegeActivity;
import com.evsaza.bestface.cleantask.DialogUtils;

final class RealNameDialogListener implements
		DialogUtils.ButtonClickListener {
	final int accountType;
	final Context context;
	RealNameDialogListener(int accountType,
			Context context) {
		this.accountType = accountType;
		this.context = context;
	}
	@Override
	public void onButtonClick(Dialog dialog, int which) {
		dialog.dismiss();
		if (which == 1) {
			// 状态 0 和 1 进入实名特权页,其他状态显示认证结果页
			if (accountType == 0 ||
					accountType == 1) {
				ActivityLauncher.start(context,
						RealNamePrivilegeActivity.class);
			} else {
				AccountIdentifyResultActivity
						.startWithFailReason(context, accountType, null);
			}
		}
	}
}
