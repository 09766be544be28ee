/*
 * Touch listener that hides the soft keyboard of SendHongBaoActivity on every touch it receives.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class HideKeyboardOnTouchListener implements View.OnTouchListener {

	SendHongBaoActivity activity;
	
	HideKeyboardOnTouchListener(SendHongBaoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideSoftInput(activity);
		// Returning false leaves the event unconsumed, so the view still handles the touch as
		// usual.
		return false;
	}

}
