/*
 * Hides the soft keyboard whenever the search card view is touched, and returns false so the touch
 * still reaches the view's normal handling.
 */
package com.evsaza.bestface;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class SearchCardTouchListener implements View.OnTouchListener {
	
	final SearchCardActivity activity;
	
	SearchCardTouchListener(SearchCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideSoftInput(activity);
		return false;
	}

}
