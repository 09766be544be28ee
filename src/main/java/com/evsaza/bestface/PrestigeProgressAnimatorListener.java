/*
 * Copies each animation frame's value into the current-level progress bar. The cast requires the
 * animator to produce Float values.
 */
package com.evsaza.bestface;

import android.animation.ValueAnimator;

class PrestigeProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final UserPrestigeActivity activity;

	PrestigeProgressAnimatorListener(UserPrestigeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		activity.curLevelProgressBar.setProgress((Float) animation.getAnimatedValue());
	}
}
