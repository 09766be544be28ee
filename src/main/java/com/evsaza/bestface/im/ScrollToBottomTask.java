/*
 * Jumps the chat list to the adapter's last row. With an empty adapter, setSelection receives -1.
 */
package com.evsaza.bestface.im;

class ScrollToBottomTask implements Runnable {

    final ChatActivity activity;

    ScrollToBottomTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.adapter.getCount() - 1);
    }
}
