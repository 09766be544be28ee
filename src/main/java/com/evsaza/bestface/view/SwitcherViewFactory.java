/*
 * Supplies the child views for a CustomViewSwitcher. Each makeView call builds a new
 * ImageAndTextView in the switcher's context, centred vertically and sized to fill the switcher in
 * both directions.
 */
package com.evsaza.bestface.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

class SwitcherViewFactory implements ViewSwitcher.ViewFactory {

	final CustomViewSwitcher switcher;

	SwitcherViewFactory(CustomViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public View makeView() {
		ImageAndTextView tv = new ImageAndTextView(switcher.getContext());
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return tv;
	}

}
