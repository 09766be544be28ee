package com.evsaza.bestface.view;

import android.view.ViewTreeObserver;

/**
 * Runs once after updateTabs has laid out the new tabs: scrolls the strip to the pager's current
 * item, then removes itself.
 */
class TabsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PageSlidingTabStrip strip;

	TabsLayoutListener(PageSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onGlobalLayout() {
		ViewTreeUtil.removeLayoutListener(strip, this);
		strip.currentPosition = strip.viewPager.getCurrentItem();
		strip.scrollToChild(strip.currentPosition, 0);
	}
}
