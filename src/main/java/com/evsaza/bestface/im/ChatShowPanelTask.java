package com.evsaza.bestface.im;

import android.view.View;

class ChatShowPanelTask implements Runnable {

    final ChatActivity activity;

    ChatShowPanelTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while giftRainView is null. The panel is made visible before start is called.
        if (activity.giftRainView != null) {
            activity.giftRainView.setVisibility(View.VISIBLE);
            activity.giftRainView.start();
        }
    }

}
