/*
 * Shows the soft keyboard for the activity's emoji text field, then asks the activity to scroll
 * its chat list to the bottom after a delay.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.emoji.EmojiEditText;

class ChatApplyEmojiTextAltTask implements Runnable {

    final ChatActivity activity;

    final EmojiEditText text;

    ChatApplyEmojiTextAltTask(ChatActivity activity, EmojiEditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        AppUtils.showSoftInput(activity, text);
        // Runs only after the keyboard request returns, so the delayed scroll starts after it.
        activity.scrollToBottomDelayed();
    }

}
