/*
 * Ends the first cleaning step. It reports step 1 to any callback, then starts step 2 only when
 * the view's cacheSize is nonzero.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class CleanStep1Listener extends AnimatorListenerAdapter {

	final CleanCacheView view;
	
	CleanStep1Listener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		
		if (view.callback != null) {
			view.callback.onStepDone(1);
		}
		
		Log.d("ClearCacheView", "performStep1 end ");
		
		// With a zero cacheSize the sequence stops after step 1.
		if (view.cacheSize != 0) {
			view.performStep2();
		}
	}

}
