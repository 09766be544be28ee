/*
 * Marks SelectFriendActivity's search index as ready and redraws the search list.
 */
package com.evsaza.bestface;

/**
 * 刷新适配器任务
 */
class RefreshAdapterRunnable implements Runnable {
    final SelectFriendActivity activity;

    RefreshAdapterRunnable(SelectFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set before notifying, so the redraw reads it as true.
        activity.indexReady = true;
        activity.searchAdapter.notifyDataSetChanged();
    }
}
