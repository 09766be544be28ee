package com.evsaza.bestface.view;

import android.view.View;

/**
 * The panel's listener until setOnExpandListener replaces it: the panel needs no more than its
 * own state, so nothing else is done.
 */
class DefaultExpandListener implements ExpandListener {

	final ExpandablePanel panel;

	DefaultExpandListener(ExpandablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onExpand(View handle, View content) {
	}

	@Override
	public void onCollapse(View handle, View content) {
	}
}
