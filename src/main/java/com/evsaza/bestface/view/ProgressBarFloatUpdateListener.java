package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

/**
 * Float counterpart of the int progress listener. It writes progressRatio, not progressColor.
 */
class ProgressBarFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final ProgressBarView progressView;
	
	ProgressBarFloatUpdateListener(ProgressBarView progressView)
	{
		this.progressView = progressView;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// Requires a float animator, as from ofFloat. An int animator would fail this cast.
		float progress = (Float) animation.getAnimatedValue();
		progressView.progressRatio = progress;
		progressView.invalidate();
	}
}
