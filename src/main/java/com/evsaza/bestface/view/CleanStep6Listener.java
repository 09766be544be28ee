/*
 * Ends step 6. It reports step 6 to any callback and starts step 7 before logging, without first
 * calling the adapter's onAnimationEnd.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class CleanStep6Listener extends AnimatorListenerAdapter {

	final CleanCacheView view;
	
	CleanStep6Listener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (view.callback != null) {
			view.callback.onStepDone(6);
		}
		view.performStep7();
		Log.d("ClearCacheView", "performStep6 end ");
	}

}
