/*
 * Hides the activity's dark overlay when the drop menu closes, undoing the
 * setDarkHoverVisible(true) made when the menu was shown.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	PopupDismissListener(ClassificationAndNearbyActivity classificationAndNearbyActivity) {
		owner = classificationAndNearbyActivity;
	}

	final ClassificationAndNearbyActivity owner;

	@Override
	public void onDismiss() {
		owner.setDarkHoverVisible(false);
	}
}
