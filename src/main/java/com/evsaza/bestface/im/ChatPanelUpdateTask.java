package com.evsaza.bestface.im;

class ChatPanelUpdateTask implements Runnable {

    final ChatActivity activity;

    ChatPanelUpdateTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while panelView is null.
        if (activity.panelView != null) {
            activity.panelView.update();
        }
    }

}
