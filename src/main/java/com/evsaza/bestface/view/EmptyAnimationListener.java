package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that keeps a reference to the view but does nothing when an animation ends.
 */
class EmptyAnimationListener extends AnimatorListenerAdapter {
	final CleanCacheView view;
	
	EmptyAnimationListener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {}
}
