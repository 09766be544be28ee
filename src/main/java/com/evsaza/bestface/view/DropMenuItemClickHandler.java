/*
 * Handles a tap in the DropMenu list: it reports the position to the optional item listener, then
 * dismisses the popup opened by the latest show().
 */
package com.evsaza.bestface.view;

import android.view.View;
import android.widget.AdapterView;

class DropMenuItemClickHandler implements AdapterView.OnItemClickListener {

	final DropMenu menu;

	DropMenuItemClickHandler(DropMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		if (menu.itemClickListener != null) {
			menu.itemClickListener.onItemSelected(pos);
		}
		menu.popupWindow.dismiss();
	}
}
