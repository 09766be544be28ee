/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves as a usable package; the app reaches it through PtrJazzyViewPager and PtrHeaderLayout.
 * Written from the app's callers, with only the members they use.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that can be pulled sideways past its first or its last page.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context) {
		super(context);
	}

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		return new ViewPager(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ViewPager pager = getRefreshableView();
		return pager.getAdapter() != null && pager.getCurrentItem() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ViewPager pager = getRefreshableView();
		PagerAdapter adapter = pager.getAdapter();
		return adapter != null && pager.getCurrentItem() == adapter.getCount() - 1;
	}
}
