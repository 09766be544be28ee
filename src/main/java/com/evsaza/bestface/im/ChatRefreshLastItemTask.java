/*
 * Starts local playback for the bottom visible chat row when that row holds a video message.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.friendlist.VideoMessageHolder;

class ChatRefreshLastItemTask implements Runnable {

    final ChatActivity activity;

    ChatRefreshLastItemTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = activity.listView.getChildCount();
        if (count > 0) {
            // getChildAt counts only rows on screen, so count - 1 is the lowest visible row, not
            // the last adapter item.
            ChatAdapter.ViewHolder holder = (ChatAdapter.ViewHolder) activity.listView.getChildAt(count - 1).getTag();
            if (holder instanceof VideoMessageHolder) {
                ((VideoMessageHolder)holder).playLocalFile();
            }
        }
    }

}
