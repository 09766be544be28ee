/*
 * Selects the last adapter row in the assistant message list, bringing the newest message into
 * view.
 */
package com.evsaza.bestface;

class ScrollToLastItemRunnable implements Runnable {
    final ShualianAssistantActivity activity;

    ScrollToLastItemRunnable(ShualianAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listView.setSelection(this.activity.adapter.getCount() - 1);
    }
}
