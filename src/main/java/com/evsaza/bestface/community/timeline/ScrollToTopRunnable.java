/*
 * Posted task that smoothly scrolls the fragment's timeline list back to its first item.
 */
package com.evsaza.bestface.community.timeline;

class ScrollToTopRunnable implements Runnable {

    final TimeLineFragment fragment;

    ScrollToTopRunnable(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mRecyclerView.smoothScrollToPosition(0);
    }

}
