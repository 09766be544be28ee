package com.evsaza.bestface.view;

import android.animation.ValueAnimator;
import android.util.Log;

/**
 * Stores the animated number as the view's displayedSize on each frame, then refreshes the size
 * text from it.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final CleanCacheView view;
	
	ProgressUpdateListener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Casting to Number accepts both Integer and Float animated values.
		final Number newValue = (Number)animation.getAnimatedValue();
		view.displayedSize = newValue.floatValue();
		view.updateCacheSizeText();
		
	    Log.d("ClearCacheView", "onAnimationUpdate: " + newValue);
	}

}
