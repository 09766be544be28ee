package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

/**
 * Stores each animated frame's colour as the gradient's end colour; the head animator's
 * listener redraws the view.
 */
class PrestigeAnimBgUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final PrestigeAnimBgView prestigeBgView;
	
	PrestigeAnimBgUpdateListener(PrestigeAnimBgView prestigeBgView)
	{
		this.prestigeBgView = prestigeBgView;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// The animator must produce Integer values, as from ofInt. A float animator would throw
		// ClassCastException here.
		int maskAlpha = (Integer) animation.getAnimatedValue();
		prestigeBgView.colors.setEndColor(maskAlpha);
	}
}
