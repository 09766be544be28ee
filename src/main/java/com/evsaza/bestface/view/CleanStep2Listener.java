/*
 * Ends step 2. It makes the view clickable again, reports step 2 to any callback, then starts step
 * 3.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class CleanStep2Listener extends AnimatorListenerAdapter {

	final CleanCacheView view;
	
	CleanStep2Listener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);

		view.setClickable(true);
		
		if (view.callback != null) {
			view.callback.onStepDone(2);
		}
		
		// Step 3 is started after the callback, so the host sees step 2 reported before step 3
		// begins.
		view.performStep3();
		
		Log.d("ClearCacheView", "performStep2 end ");
	}

}
