package com.evsaza.bestface.view;

import android.view.View;

/**
 * A tap on the handle toggles the panel with animation.
 */
class HandleClickListener implements View.OnClickListener {

	final ExpandablePanel panel;

	HandleClickListener(ExpandablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		if (panel.expanded) {
			panel.collapse(true, true);
		} else {
			panel.expand(true);
		}
	}
}
