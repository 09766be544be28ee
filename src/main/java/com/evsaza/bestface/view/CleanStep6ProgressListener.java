package com.evsaza.bestface.view;

import android.animation.ValueAnimator;
import android.util.Log;

/**
 * Runs on each frame of step 6. It writes the animated integer, followed by a percent sign, into
 * the view's progressView label.
 */
class CleanStep6ProgressListener implements ValueAnimator.AnimatorUpdateListener {

	final CleanCacheView view;
	
	CleanStep6ProgressListener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animated value must be an Integer, because the cast fails for any other type.
		final String text = String.format("正在清理…%s",((Integer)animation.getAnimatedValue()).toString() + "%");
		Log.d("ClearCacheView", "performStep6: " + text);
		view.progressView.setText(text);
	}

}
