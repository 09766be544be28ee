package com.evsaza.bestface.view;

import android.view.animation.Animation;

/**
 * Marks the panel busy while the expand animation runs, then expanded, and tells its listener.
 */
class ExpandAnimationListener implements Animation.AnimationListener {

	final ExpandablePanel panel;

	ExpandAnimationListener(ExpandablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		panel.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.animating = false;
		panel.expanded = true;
		panel.expandListener.onExpand(panel.handle, panel.content);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
