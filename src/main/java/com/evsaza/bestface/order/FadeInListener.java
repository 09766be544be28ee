package com.evsaza.bestface.order;

import android.view.View;
import android.view.animation.Animation;

/**
 * 淡入动画开始时显示 View
 */
final class FadeInListener implements Animation.AnimationListener {
	final View view;

	FadeInListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
