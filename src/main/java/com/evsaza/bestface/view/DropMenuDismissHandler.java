/*
 * Forwards the popup's dismissal to the DropMenu's optional dismiss listener and does nothing when
 * none is set.
 */
package com.evsaza.bestface.view;

import android.widget.PopupWindow;

class DropMenuDismissHandler implements PopupWindow.OnDismissListener {

	final DropMenu menu;

	DropMenuDismissHandler(DropMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onDismiss() {
		if (menu.dismissListener != null) {
			menu.dismissListener.onDismiss();
		}
	}
}
