/*
 * Receives the index picked from the environment menu and stores that preset as the owning
 * dialog's selectedEnv. It also shows the preset's name in the selector label.
 */
package com.evsaza.bestface.f;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

class ServerPickListener implements MenuDialogUtils.IndexSelectListener {
	final ServerSelectClickListener clickListener;
	
	ServerPickListener(ServerSelectClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onItemSelected(int index) {
		clickListener.dialog.selectedEnv = ServerEnv.getByIndex(index);
		clickListener.dialog.serverSelectorText.setText(clickListener.dialog.selectedEnv.name);
	}
}
