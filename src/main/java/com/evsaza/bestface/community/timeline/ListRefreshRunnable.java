/*
 * Posted task that makes the presenter reload the timeline, with loadTimeline's flag set to true.
 */
package com.evsaza.bestface.community.timeline;

class ListRefreshRunnable implements Runnable {

    final TimeLineFragment fragment;

    ListRefreshRunnable(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.presenter.loadTimeline(true);
    }

}
