/*
 * When run, makes the fragment's recyclerView focusable; it holds no other state.
 */
package com.evsaza.bestface.foundcache;

class FocusRunnable implements Runnable {
    final RecommendFragment fragment;

    FocusRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.setFocusable(true);
    }

}
