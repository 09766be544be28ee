/*
 * Dismisses the dialog on any button and, only for button 1, opens the shop editing screen through
 * the business activity.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 商家公司编辑对话框监听
 *
 */
class BusinessExitDialogListener implements DialogUtils.ButtonClickListener {
	
	final BusinessActivity activity;
	
	BusinessExitDialogListener(BusinessActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int button) {
		
		dialog.dismiss();
		if (button == 1) {
			activity.openEditShop();
		}
	}
}
