/*
 * Ends step 5. It reports step 5 to any callback, logs the end, and then starts step 6 directly.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class CleanStep5Listener extends AnimatorListenerAdapter {

	final CleanCacheView view;
	
	CleanStep5Listener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		
		if (view.callback != null) {
			view.callback.onStepDone(5);
		}
		
		Log.d("ClearCacheView", "performStep5 end ");
		
		// Step 6 starts unconditionally once step 5 has been reported.
		view.performStep6();
	}

}
