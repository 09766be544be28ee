package com.evsaza.bestface.usercard.animation;

import android.animation.Animator;

/**
 * Animator listener for the end of an animation only; the other callbacks do nothing.
 */
public class AnimatorEndListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
