/*
 * Shows the pull-to-refresh spinner first, then asks the presenter to reload the list, passing
 * true.
 */
package com.evsaza.bestface.community.profile;

class RefreshRunnable implements Runnable {

    final CommunityProfileActivity activity;

    RefreshRunnable(CommunityProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mPullLayout.setRefreshing(true);
        activity.mPresenter.loadList(true);
    }
}
