/*
 * Runnable that, when run, calls startRefreshing on the nearby-boss list layout to put it into its
 * refreshing state.
 */
package com.evsaza.bestface;

class NearbyBossStopRefreshTask implements Runnable {
    
    final NearbyBossActivity activity;
    
    NearbyBossStopRefreshTask(NearbyBossActivity ctx) {
        activity = ctx;
    }
    
    @Override
    public void run() {
        activity.listLayout.startRefreshing();
    }
}
