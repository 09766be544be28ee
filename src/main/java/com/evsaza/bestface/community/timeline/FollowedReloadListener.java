/*
 * Handles the loading view's retry by putting the owning followed-community fragment back into its
 * loading state and asking its presenter for the first page again.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.view.LoadingView;

class FollowedReloadListener implements LoadingView.ReloadListener {

    final AbsFollowedCommunityFragment owner;

    FollowedReloadListener(AbsFollowedCommunityFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReload() {
        owner.showLoadingAlt(owner.mLoadingView);
        owner.presenter.loadPage(true);
    }
}
