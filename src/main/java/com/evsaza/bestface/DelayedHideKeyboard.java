/*
 * Runnable posted by CancelListener2 that hides the soft keyboard of that listener's activity when
 * it runs.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;

class DelayedHideKeyboard implements Runnable {
	
	final CancelListener2 listener;
	
	DelayedHideKeyboard(CancelListener2 listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		AppUtils.hideSoftInput(listener.activity);
	}
}
