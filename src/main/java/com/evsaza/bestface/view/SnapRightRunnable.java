/*
 * Posted by DragCallback 3 seconds after the child settles at the right edge. If its right side
 * still equals screenWidth, this slides it so half sticks past the edge, dims it to half alpha,
 * marks it not clickable and sets the bounds around it. Example: a width of 100 and screenWidth
 * 1080 give left 1030 and bounds from 1030 to 1130.
 */
package com.evsaza.bestface.view;

import android.view.View;

class SnapRightRunnable implements Runnable {

	final DragCallback callback;
	final View view;

	SnapRightRunnable(DragCallback callback, View view) {
		this.callback = callback;
		this.view = view;
	}

	@Override
	public void run() {
		if (callback.dragView.dragView.getRight() == callback.dragView.screenWidth) {
			callback.dragView.dragHelper.smoothSlideViewTo(callback.dragView.dragView,
					callback.dragView.screenWidth - callback.dragView.dragView.getWidth() / 2, callback.dragView.dragView.getTop());
			callback.dragView.dragView.setAlpha(0.5f);
			callback.dragView.setDragViewIsClick(false);
			callback.dragView.setBounds(
					callback.dragView.screenWidth - callback.dragView.dragView.getWidth() / 2,
					view.getTop(),
					callback.dragView.screenWidth + callback.dragView.dragView.getWidth() / 2,
					view.getBottom());
			callback.dragView.invalidate();
		}
	}
}
