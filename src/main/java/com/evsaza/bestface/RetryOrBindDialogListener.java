/*
 * Handles a dialog whose first button depends on the title it was built with. Button 0 reopens
 * showWechatPayDialog only when the title is 重试. Button 1 runs the same bound-phone check as
 * BindPhoneDialogListener and starts AuthVerifyActivity with mode 3.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.safetysetting.AuthVerifyActivity;

class RetryOrBindDialogListener implements DialogUtils.ButtonClickListener {
	final String action;
	final SendHongBaoActivity activity;

	RetryOrBindDialogListener(SendHongBaoActivity activity,
			String title) {
		this.activity = activity;
		action = title;
	}

	public void onButtonClick(Dialog dialog, int buttonIndex) {
		dialog.dismiss();
		if (buttonIndex == 0) {
			// Calling equals on the literal keeps a null title from throwing. Such a title makes
			// button 0 only close the dialog.
			if ("重试".equals(action)) {
				activity.showWechatPayDialog();
			}
		} else {
			if (buttonIndex == 1) {
				String phone = InterfaceCacheData.getBindPhone(LPApplicationLike.getInstance().getUserInfo()
						.getUserName());
				if (!TextUtils.isEmpty(phone)) {
					AuthVerifyActivity.start(activity, 3, phone);
				}
			}
		}
	}
}
