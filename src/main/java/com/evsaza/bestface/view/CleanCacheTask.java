/*
 * A Runnable that forwards to the clean-cache view's first step, so that step can be posted to run
 * later.
 */
package com.evsaza.bestface.view;

class CleanCacheTask implements Runnable {
	final CleanCacheView cleanCacheView;
	CleanCacheTask(CleanCacheView cleanCacheView) {this.cleanCacheView = cleanCacheView;}
	@Override
	public void run() {
		cleanCacheView.performStep1();
	}
}
