/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves as a usable package; the app reaches it through PtrJazzyViewPager and PtrHeaderLayout.
 * Written from the app's callers, with only the members they use.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * The parts of a loading layout a caller may change: its image and the three labels.
 */
public interface ILoadingLayout {

	/** A null drawable hides the image. */
	void setLoadingDrawable(Drawable drawable);

	/** Shown while pulling, before the release point is reached. */
	void setPullLabel(CharSequence pullLabel);

	/** Shown while the refresh runs. */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** Shown once a release would start a refresh. */
	void setReleaseLabel(CharSequence releaseLabel);
}
