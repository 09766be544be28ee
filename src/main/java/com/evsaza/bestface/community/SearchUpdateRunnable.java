/*
 * Runs after SearchLoadTask has filled the index and only hides the activity's loading view.
 */
package com.evsaza.bestface.community;

class SearchUpdateRunnable implements Runnable {
    final SearchLoadTask task;

    SearchUpdateRunnable(SearchLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideLoading();
    }
}
