/*
 * Each run lowers pageSize by one; at zero or above it posts refreshRunnable after a second, and
 * below zero it stops, showing the load-failed message only while the first page is still loading.
 */
package com.evsaza.bestface;

class NearbyBossCountdownTask implements Runnable {
    
    final NearbyBossActivity activity;
    
    NearbyBossCountdownTask(NearbyBossActivity ctx) {
        activity = ctx;
    }
    
    @Override
    public void run() {
        activity.pageSize--;
        if (activity.pageSize < 0) {
            if (activity.loadingFirstPage) {
                activity.showLoadingMessageById(R.string.load_failed);
            }
        } else {
            activity.listLayout.postDelayed(activity.refreshRunnable, 1000L);
        }
    }
}
