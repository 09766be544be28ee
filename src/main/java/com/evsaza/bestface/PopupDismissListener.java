package com.evsaza.bestface;

import android.widget.PopupWindow;

/**
 * Hides the dark overlay however the popup is closed.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final MultiChatListActivity activity;

	PopupDismissListener(MultiChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.setDarkHoverVisible(false);
	}

}
