/*
 * Updates the frozen overlay at the first global layout. pendingFlag is set first, so later layout
 * passes skip the update until something resets the flag.
 */
package com.evsaza.bestface;

import android.view.ViewTreeObserver;

/**
 * 商家公司Layout监听
 *
 */
class BusinessLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final BusinessActivity activity;
	
	BusinessLayoutListener(BusinessActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {

		if (!activity.pendingFlag) {
			activity.pendingFlag = true;
			activity.updateFrozenOverlay();
		}
	}

}
