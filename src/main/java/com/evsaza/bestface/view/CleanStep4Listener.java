/*
 * Ends step 4. It reports step 4 to any callback, logs the end, and then starts step 5 directly.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class CleanStep4Listener extends AnimatorListenerAdapter {

	final CleanCacheView view;
	
	CleanStep4Listener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		
		if (view.callback != null) {
			view.callback.onStepDone(4);
		}
		
		Log.d("ClearCacheView", "performStep4 end ");
		
		// The chain always continues here, with no condition like the one that follows step 1.
		view.performStep5();
	}

}
