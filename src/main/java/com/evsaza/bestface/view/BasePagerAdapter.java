package com.evsaza.bestface.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that reuses the views of destroyed pages: getView gets a recycled view (or null)
 * and returns the page's view, the way a list adapter's getView does.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	private final List<View> recycledViews = new ArrayList<View>();

	/** The view of the page; itemView is a view of a removed page to refill, or null. */
	protected abstract View getView(View itemView, int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View recycled = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
		View view = getView(recycled, position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycledViews.add(view);
	}
}
