/*
 * Loading layout for the pull-to-refresh library with a one-em-wide light gray label and a
 * transparent default drawable.
 */
package com.evsaza.bestface.view.ptr;

import android.content.Context;
import android.content.res.TypedArray;

import com.evsaza.bestface.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PtrHeaderLayout extends LoadingLayout{

	public PtrHeaderLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// One em of width wraps the header text into a narrow column.
		getHeaderText().setEms(1);
		getHeaderText().setTextColor(context.getResources().getColor(R.color.text_light_gray));
	}
	/**
	 * @see LoadingLayout#getDefaultDrawableResId()
	 */
	@Override
	protected int getDefaultDrawableResId() {
		// A transparent color as the default image means no icon shows.
		return android.R.color.transparent;
	}
}
