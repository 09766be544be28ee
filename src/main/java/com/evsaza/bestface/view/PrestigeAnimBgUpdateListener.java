package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

/**
 * Applies each animated frame's value to the background drawer as the mask alpha.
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
		prestigeBgView.bgDrawer.applyAlpha(maskAlpha);
	}
}
