/*
 * Drives DrawView redraws from a ValueAnimator: each frame stores the animated Integer into
 * progress and invalidates, so the animator must produce int values.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

class DrawAnimationUpdateListener implements
		ValueAnimator.AnimatorUpdateListener {

	final DrawView drawView;

	DrawAnimationUpdateListener(DrawView drawView) {
		this.drawView = drawView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		drawView.progress = (Integer) animation.getAnimatedValue();
		drawView.invalidate();
	}
}
