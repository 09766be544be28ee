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
        // The count view's margin and its count always follow the same value.
        fragment.adjustCountMargin(count);
        fragment.countView.setCount(count);
    }
}
