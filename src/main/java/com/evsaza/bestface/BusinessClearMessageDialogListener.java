/*
 * Handles the clear-messages dialog, which every button dismisses. Only button 1 clears the
 * messages, shows the finished footer and hides the show-more view; each view is checked for null
 * first.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.view.View;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 商家消息清空对话框监听
 *
 */
class BusinessClearMessageDialogListener implements DialogUtils.ButtonClickListener {

	final BusinessClearMessageClickListener outer;
	
	BusinessClearMessageDialogListener(BusinessClearMessageClickListener outer) {
		
		this.outer = outer;
	}
	
	@Override
	public void onButtonClick(Dialog dialog, int button) {
		dialog.dismiss();
		if (button == 1) {
			outer.activity.clearAllMessages();
			if (outer.activity.listLayout != null) {
				outer.activity.listLayout.showFinishText();
			}
			if (outer.activity.showMoreView != null) {
				outer.activity.showMoreView.setVisibility(View.GONE);
			}
		}

	}
	
}
