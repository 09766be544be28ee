/*
 * Action sheet listener in which only position 0 does anything: it opens the clear-chat dialog.
 * Other positions and cancel do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.dialog.ActionSheet;

class MemberOperationListener implements ActionSheet.ActionSheetListener {
	final UpgradeMultiChatDetailActivity activity;
	
	MemberOperationListener(UpgradeMultiChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			activity.showClearChatDialog();
		}
	}

	@Override
	public void onCancel() {
	}
}
