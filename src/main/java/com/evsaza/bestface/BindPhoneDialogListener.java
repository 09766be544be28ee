/*
 * Handles the two buttons of the bind-phone prompt. Button 0 reopens the activity's password
 * dialog with the input cleared. Button 1 looks up the bound phone cached for the current user
 * name and, if there is one, starts AuthVerifyActivity with mode 3 and that phone.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.safetysetting.AuthVerifyActivity;

class BindPhoneDialogListener implements DialogUtils.ButtonClickListener {
	final SendHongBaoActivity activity;

	BindPhoneDialogListener(SendHongBaoActivity activity) {
		this.activity = activity;
	}

	public void onButtonClick(Dialog dialog, int buttonIndex) {
		dialog.dismiss();
		if (buttonIndex == 0) {
			activity.passwordDialog.show();
			// The input is cleared after show, so the dialog never reopens holding the earlier
			// entry.
			activity.passwordDialog.getPasswordInput().setText("");
		} else {
			if (buttonIndex == 1) {
				String phone = InterfaceCacheData.getBindPhone(LPApplicationLike.getInstance().getUserInfo()
						.getUserName());
				// If no phone is cached, button 1 does nothing more, because the prompt was
				// already dismissed.
				if (!TextUtils.isEmpty(phone)) {
					AuthVerifyActivity.start(activity, 3, phone);
				}
			}
		}
	}
}
