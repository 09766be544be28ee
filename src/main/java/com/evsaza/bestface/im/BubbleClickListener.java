/*
 * Opens the image viewer when a chat message's bubble is tapped, handing
 * ChatAdapter.showImageViewer the message captured when the listener was built.
 */
package com.evsaza.bestface.im;

import android.view.View;

class BubbleClickListener implements View.OnClickListener {

    BubbleClickListener(ChatAdapter chatAdapter, ChatMessage chatMessage) {
        this.adapter = chatAdapter;
        this.message = chatMessage;
    }

    private final ChatAdapter adapter;
    private final ChatMessage message;

    @Override
    public void onClick(View v) {
        adapter.showImageViewer(message);
    }
}
