/*
 * Scrolls the fragment's list down by one pixel more than scrollDistance, then after 300
 * milliseconds shows the category popup through ScrollFinishRunnable.
 */
package com.evsaza.bestface.foundcache;

class AutoScrollRunnable implements Runnable {
    final RecommendFragment fragment;

    AutoScrollRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.smoothScrollBy(0, fragment.scrollDistance + 1);
        fragment.recyclerView.postDelayed(new ScrollFinishRunnable(this), 300);
    }
}
