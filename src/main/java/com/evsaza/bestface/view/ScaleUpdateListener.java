/*
 * Applies each animated Float as both the X and Y scale of the view, so it resizes uniformly.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {

	final CleanCacheView view;
	
	ScaleUpdateListener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		final Float scale = (Float) animation.getAnimatedValue();
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
