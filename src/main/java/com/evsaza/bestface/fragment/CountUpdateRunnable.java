package com.evsaza.bestface.fragment;

class CountUpdateRunnable implements Runnable {
    final FriendListFragment fragment;
    final int count;

    CountUpdateRunnable(FriendListFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void run() {
        // The fragment's own count and the count view always get the same value.
        fragment.updateCount(count);
        fragment.countView.setCount(count);
    }
}
