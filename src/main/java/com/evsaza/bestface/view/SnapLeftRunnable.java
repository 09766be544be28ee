/*
 * Posted by DragCallback 3 seconds after the child settles at the left edge. If the child is still
 * at left 0, this slides it half off-screen, dims it to half alpha, marks it not clickable and
 * sets the bounds around it. Example: a width of 100 gives left -50 and bounds from -50 to 50.
 */
package com.evsaza.bestface.view;

import android.view.View;

class SnapLeftRunnable implements Runnable {

	final DragCallback callback;
	final View view;

	SnapLeftRunnable(DragCallback callback, View view) {
		this.callback = callback;
		this.view = view;
	}

	@Override
	public void run() {
		if (callback.dragView.dragView.getLeft() == 0) {
			callback.dragView.dragHelper.smoothSlideViewTo(
					callback.dragView.dragView, -callback.dragView.dragView.getWidth() / 2,
					callback.dragView.dragView.getTop());
			callback.dragView.dragView.setAlpha(0.5f);
			callback.dragView.setDragViewIsClick(false);
			callback.dragView.setBounds(
					-callback.dragView.dragView.getWidth() / 2,
					view.getTop(),
					callback.dragView.dragView.getWidth() / 2,
					view.getBottom());
			callback.dragView.invalidate();
		}
	}
}
