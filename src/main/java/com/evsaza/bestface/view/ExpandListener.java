package com.evsaza.bestface.view;

import android.view.View;

/**
 * Told when an ExpandablePanel has finished expanding or collapsing its content.
 */
public interface ExpandListener {
	void onExpand(View handle, View content);

	void onCollapse(View handle, View content);
}
