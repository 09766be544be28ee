package com.evsaza.bestface.order;

import android.view.View;
import android.view.animation.Animation;

/**
 * 淡出动画结束后隐藏 View
 */
final class FadeOutListener implements Animation.AnimationListener {
	final View view;

	FadeOutListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
