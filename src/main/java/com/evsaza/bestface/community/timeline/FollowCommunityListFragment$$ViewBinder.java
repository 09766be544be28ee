/*
 * Builds on the base binder: after the parent binds the loading view and list, it stores the
 * search area view and sends clicks on the search layout to the fragment's onClick; unbind clears
 * the parent's fields first and then the search view.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evsaza.bestface.R;

public class FollowCommunityListFragment$$ViewBinder<T extends FollowCommunityListFragment>
        extends AbsFollowedCommunityFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.layout_search, "field 'mSearchView'");
        target.mSearchView = view;
        view = finder.findRequiredView(source, R.id.searchLayout, "method 'onClick'");
        // DebouncingOnClickListener drops a second click that arrives right after the first.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mSearchView = null;
    }
}
