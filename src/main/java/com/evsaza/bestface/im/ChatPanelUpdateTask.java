/*
 * Forwards one update call to the activity's gift rain view each time it runs.
 */
package com.evsaza.bestface.im;

class ChatPanelUpdateTask implements Runnable {

    final ChatActivity activity;

    ChatPanelUpdateTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while giftRainView is null.
        if (activity.giftRainView != null) {
            activity.giftRainView.update();
        }
    }

}
