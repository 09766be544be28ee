/*
 * Redraws FriendListFragment's list when run. It is posted from initViews, after the adapter is
 * set.
 */
package com.evsaza.bestface.fragment;

class RefreshRunnable implements Runnable {
    final FriendListFragment fragment;

    RefreshRunnable(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
