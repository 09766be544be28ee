/*
 * Builds property animations for Views: paired scaleX/scaleY animators run together, a plain alpha
 * ObjectAnimator, and a ViewCompat alpha animation with a listener. Only playScaleSet starts its
 * animation; the other builders return it unstarted for the caller to configure or combine.
 */
package com.evsaza.bestface.order;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

public class AnimationHelper {

	/**
	 * Both axes animate from value1 to value2 over the same duration, so the view scales
	 * uniformly; the returned set has not been started.
	 */
	public static AnimatorSet createScaleSet(View target,
			float value1, float value2, long duration) {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX",
				value1, value2).setDuration(duration);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY",
				value1, value2).setDuration(duration);
		final AnimatorSet setScaleAnimator = new AnimatorSet();
		setScaleAnimator.playTogether(scaleX, scaleY);
		return setScaleAnimator;
	}

	public static AnimatorSet playScaleSet(View target,
			float value1, float value2, long duration) {
		AnimatorSet set = createScaleSet(target, value1, value2, duration);
		set.start();
		return set;
	}
	
	public static ObjectAnimator createAlphaAnimator(View target, float value1, float value2, long duration) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", value1, value2);
		objectAnimator.setDuration(duration);
		return objectAnimator;
	}
	
	/**
	 * Alpha values are ints here, so only whole values such as 0 and 1 can be passed. The view is
	 * set to value1 immediately, and the returned animator runs as ViewCompat schedules it.
	 */
	public static ViewPropertyAnimatorCompat animateAlpha(View view, int value1, int value2, long duration,
			ViewPropertyAnimatorListenerAdapter adapter) {
		ViewCompat.setAlpha(view, value1);
		return ViewCompat.animate(view).alpha(value2)
				.setDuration(duration).setListener(adapter);
	}
}
