/*
 * Opens a menu of DebugDialog.ENV_NAMES when the server selector row is tapped. A
 * ServerPickListener writes the picked preset back into this dialog.
 */
package com.evsaza.bestface.f;

import android.view.View;
import android.view.View.OnClickListener;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

class ServerSelectClickListener implements OnClickListener {
	final DebugDialog dialog;
	
	ServerSelectClickListener(DebugDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		MenuDialogUtils.showMenuDialog(dialog.getContext(), null,
				DebugDialog.ENV_NAMES, new ServerPickListener(this)).show();
	}
}
