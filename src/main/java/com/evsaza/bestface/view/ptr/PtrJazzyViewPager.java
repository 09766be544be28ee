/*
 * Pull-to-refresh wrapper whose inner pager is a SwipeFadeViewPager and whose loading layouts are
 * PtrHeaderLayout. The library base class calls the two overridden factory methods to build these
 * parts.
 */
package com.evsaza.bestface.view.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.SwipeFadeViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshViewPager;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PtrJazzyViewPager extends PullToRefreshViewPager {

	public PtrJazzyViewPager(Context context) {
		super(context);
	}

	public PtrJazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		SwipeFadeViewPager viewPager = new SwipeFadeViewPager(context, attrs);
		// A fixed id lets the pager be found by id and lets Android save and restore its state.
		viewPager.setId(R.id.viewpager);
		return viewPager;
	}

	@Override
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		// Passes the wrapper's own scroll direction, so the layout follows the pull axis.
		return new PtrHeaderLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
	}

}
