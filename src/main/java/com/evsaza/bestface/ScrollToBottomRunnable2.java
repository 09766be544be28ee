/*
 * Selects the last row of the assistant message list when run, for example index 9 when there are
 * 10 items.
 */
package com.evsaza.bestface;

class ScrollToBottomRunnable2 implements Runnable {
    final ShualianAssistantActivity activity;

    ScrollToBottomRunnable2(ShualianAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listView.setSelection(this.activity.adapter.getCount() - 1);
    }
}
