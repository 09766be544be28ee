/*
 * Looks up the loading view and the refreshable list by id in the given source, casts them to the
 * fragment's field types and stores them, and unbind clears both fields; the search fragment's
 * binder extends this one and calls it through super before binding its own views.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;

public class AbsFollowedCommunityFragment$$ViewBinder<T extends AbsFollowedCommunityFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.loading_follow_list,
				"field 'mLoadingView'");
		target.mLoadingView = finder.castView(view, R.id.loading_follow_list,
				"field 'mLoadingView'");
		view = finder.findRequiredView(source, R.id.common_recycler_view,
				"field 'mRefreshLayout'");
		target.mRefreshLayout = finder.castView(view,
				R.id.common_recycler_view, "field 'mRefreshLayout'");

	}

	@Override
	public void unbind(T target) {
		target.mLoadingView = null;
		target.mRefreshLayout = null;
	}
}
