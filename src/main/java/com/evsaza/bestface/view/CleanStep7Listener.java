/*
 * Ends step 7. It reports step 7 and the start of the result step to any callback, hides the
 * progress and meteor views, and starts step 8.
 */
package com.evsaza.bestface.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

class CleanStep7Listener extends AnimatorListenerAdapter {

	final CleanCacheView view;
	
	CleanStep7Listener(CleanCacheView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (view.callback != null) {
			view.callback.onStepDone(7);
			// The result step starts next; the host shows its "finished" message here.
			view.callback.onStepStart();
		}
		
		Log.d("ClearCacheView", "performStep7 end ");
		
		// Both views are hidden before performStep8, so step 8 begins with them already invisible.
		view.progressView.setVisibility(View.INVISIBLE);
		view.meteorView.setVisibility(View.INVISIBLE);
		
		view.performStep8();
	}

}
