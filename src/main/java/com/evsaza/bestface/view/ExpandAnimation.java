package com.evsaza.bestface.view;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the height of an ExpandablePanel's content from one height to another.
 */
class ExpandAnimation extends Animation {

	final ExpandablePanel panel;
	private final int startHeight;
	private final int deltaHeight;

	ExpandAnimation(ExpandablePanel panel, int startHeight, int endHeight) {
		this.panel = panel;
		this.startHeight = startHeight;
		this.deltaHeight = endHeight - startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams lp = panel.content.getLayoutParams();
		lp.height = (int) (startHeight + deltaHeight * interpolatedTime);
		panel.content.setLayoutParams(lp);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
