/*
 * Hides the soft keyboard on any touch of the group search view, and returns false so the event
 * still goes on to the view.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class SearchUpgradeGroupTouchListener implements View.OnTouchListener {
	final SearchUpgradeGroupActivity activity;
	
	SearchUpgradeGroupTouchListener(SearchUpgradeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideSoftInput(activity);
		return false;
	}
}
