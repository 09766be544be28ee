/*
 * Runs after the delay posted by ClearLocationCallback: it cancels the toast if one exists, then
 * finishes the activity reached through the callback's owner.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.widget.Toast;

class DismissToastTask implements Runnable {

	DismissToastTask(ClearLocationCallback clearLocationCallback, Toast toastLocationCleared) {
		owner = clearLocationCallback;
		toast = toastLocationCleared;
	}

	final ClearLocationCallback owner;
	final Toast toast;

	@Override
	public void run() {
		if(toast!=null){
			toast.cancel();
		}
		owner.owner.finish();
	}
}
