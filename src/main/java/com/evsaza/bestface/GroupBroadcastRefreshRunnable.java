/*
 * Marks the search results as ready and redraws the search list so that it shows them.
 */
package com.evsaza.bestface;

class GroupBroadcastRefreshRunnable implements Runnable {

    final GroupBroadcastOperateActivity activity;

    GroupBroadcastRefreshRunnable(GroupBroadcastOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchReady = true;
        activity.searchAdapter.notifyDataSetChanged();
    }
}
