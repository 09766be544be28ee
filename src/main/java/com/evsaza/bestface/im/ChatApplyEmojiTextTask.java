/*
 * Opens the soft keyboard on the emoji edit text for the chat activity, then has the activity
 * scroll its message list to the bottom after a delay.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.emoji.EmojiEditText;

class ChatApplyEmojiTextTask implements Runnable {

    final ChatActivity activity;

    final EmojiEditText text;

    ChatApplyEmojiTextTask(ChatActivity activity, EmojiEditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        AppUtils.showSoftInput(activity, text);
        // Called only after showSoftInput has returned.
        activity.scrollToBottomDelayed();
    }

}
