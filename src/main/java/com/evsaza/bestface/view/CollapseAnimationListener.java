package com.evsaza.bestface.view;

import android.view.animation.Animation;

/**
 * Marks the panel busy while the collapse animation runs, then collapsed. The listener hears of
 * it only when the caller asked for that (showCollapse).
 */
class CollapseAnimationListener implements Animation.AnimationListener {

	final ExpandablePanel panel;
	final boolean showCollapse;

	CollapseAnimationListener(ExpandablePanel panel, boolean showCollapse) {
		this.panel = panel;
		this.showCollapse = showCollapse;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		panel.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.animating = false;
		panel.expanded = false;
		if (showCollapse) {
			panel.expandListener.onCollapse(panel.handle, panel.content);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
