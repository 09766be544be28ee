/*
 * Drop menu handler for the group list screen: index 0 starts creating a group chat, 1 opens
 * SearchUpgradeGroupActivity, 2 shows a CustomTipDialog, and other indexes do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.CustomTipDialog;
import com.evsaza.bestface.view.DropMenu;

class MultiChatMenuListener implements DropMenu.MenuItemSelectedListener {

	final MultiChatListActivity activity;

	MultiChatMenuListener(MultiChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			CreateMultiChatActivity.launch(activity, null);
		} else if (index == 1) {
			ActivityLauncher.start(activity, SearchUpgradeGroupActivity.class);
		} else if (index == 2) {
			new CustomTipDialog(activity).show();
		}
	}

}
