/*
 * Re-enables a view that FriendItemHolder.onClick disabled, once its 500 ms delay has passed.
 */
package com.evsaza.bestface.friendlist;

import android.view.View;

class ReEnableRunnable implements Runnable {
	final FriendItemHolder holder;
	final View view;
	
	ReEnableRunnable(FriendItemHolder holder, View view) {
		this.holder = holder;
		this.view = view;
	}
	
	@Override
	public void run() {
		view.setEnabled(true);
	}
}
