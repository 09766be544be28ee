/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves as a usable package; the app reaches it through PtrJazzyViewPager and PtrHeaderLayout.
 * Written from the app's callers, with only the members they use.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each change on to every loading layout it was given, so the start and the end layout
 * can be set up with one call.
 */
public class LoadingLayoutProxy implements ILoadingLayout {

	private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	void addLayout(LoadingLayout layout) {
		if (layout != null && !layouts.contains(layout)) {
			layouts.add(layout);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : layouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout layout : layouts) {
			layout.setReleaseLabel(releaseLabel);
		}
	}
}
