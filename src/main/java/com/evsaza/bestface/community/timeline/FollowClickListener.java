/*
 * Forwards a click to FollowCommunityListFragment's onClick through ButterKnife's debouncing
 * listener, which drops a second tap that arrives before the first one has been handled.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FollowClickListener extends DebouncingOnClickListener {
    final FollowCommunityListFragment$$ViewBinder binder;
    final FollowCommunityListFragment fragment;

    FollowClickListener(FollowCommunityListFragment$$ViewBinder binder, FollowCommunityListFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick();
    }
}
