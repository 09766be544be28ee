/*
 * Runs after the auto scroll delay and shows the category popup on the fragment that scrolled.
 */
package com.evsaza.bestface.foundcache;

class ScrollFinishRunnable implements Runnable {
    final AutoScrollRunnable scrollTask;

    ScrollFinishRunnable(AutoScrollRunnable scrollTask) {
        this.scrollTask = scrollTask;
    }

    @Override
    public void run() {
        scrollTask.fragment.showCategoryPopup();
    }
}
