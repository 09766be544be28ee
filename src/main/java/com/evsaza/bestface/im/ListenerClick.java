/*
 * Click handler that passes its friend-application item to the AddFriendAdapter's item listener,
 * skipping the call when that listener is null.
 */
package com.evsaza.bestface.im;

import android.view.View;

class ListenerClick implements View.OnClickListener {

    final AddFriendAdapter listener;
    final ApplyFriendItem item;

    ListenerClick(AddFriendAdapter listener, ApplyFriendItem item){
        this.listener = listener;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        if (listener.listener != null) {
            listener.listener.onItemClick(item);
        }
    }
}
