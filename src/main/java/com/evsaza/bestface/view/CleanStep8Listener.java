package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class CleanStep8Listener extends AnimatorListenerAdapter {

	final CleanCacheView view;

	CleanStep8Listener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		if (view.callback != null) {
			view.callback.onStepDone(8);
		}
		Log.d("ClearCacheView", "performStep8 end ");

		// Step 9 marks the sequence as finished. Clearing currentAnimator drops the finished step
		// 8 animator before onStepEnd is sent.
		view.step = 9;
		view.currentAnimator = null;

		if (view.callback != null) {
			view.callback.onStepEnd();
		}

	}

}
