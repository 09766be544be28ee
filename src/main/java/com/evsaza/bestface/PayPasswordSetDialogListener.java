/*
 * Handles the set-pay-password prompt. Button 1 with a cached bound phone starts
 * SetPayPasswordAllNewActivity for a result, passing the masked phone, false and 0. Every other
 * button only closes the prompt.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.safetysetting.SetPayPasswordAllNewActivity;

class PayPasswordSetDialogListener implements DialogUtils.ButtonClickListener {
	final SendHongBaoActivity activity;

	PayPasswordSetDialogListener(SendHongBaoActivity activity) {
		this.activity = activity;
	}

	public void onButtonClick(Dialog dialog, int buttonIndex) {
		dialog.dismiss();
		if (buttonIndex == 1) {
			String phone = InterfaceCacheData.getBindPhone(LPApplicationLike.getInstance().getUserInfo()
					.getUserName());
			// With no cached phone the prompt just closes and no screen opens.
			if (!TextUtils.isEmpty(phone)) {
				SetPayPasswordAllNewActivity.startForResult(activity,
						AppUtils.maskText(phone), false, 0);
			}
		}
	}
}
