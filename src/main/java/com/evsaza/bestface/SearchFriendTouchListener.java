/*
 * Hides the soft keyboard on any touch, and returns false so the touch is not consumed and the
 * view still handles it.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class SearchFriendTouchListener implements View.OnTouchListener {

	final SearchFriendActivity activity;

	SearchFriendTouchListener(SearchFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideSoftInput(activity);
		return false;
	}

}
