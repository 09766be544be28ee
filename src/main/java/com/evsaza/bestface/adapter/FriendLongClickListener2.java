/*
 * Forwards a long press on a NewFriendAdapter row to the adapter's listener as onItemLongClick,
 * but only when that listener is a FriendActionListener.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.im.ApplyFriendItem;

class FriendLongClickListener2 implements View.OnLongClickListener {

    final NewFriendAdapter adapter;
    final ApplyFriendItem friend;

    FriendLongClickListener2(NewFriendAdapter adapter, ApplyFriendItem friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public boolean onLongClick(View v) {
        if ((adapter.listener != null)
                && ((adapter.listener instanceof NewFriendAdapter.FriendActionListener))) {
            ((NewFriendAdapter.FriendActionListener) adapter.listener).onItemLongClick(friend);
        }
        // Reports the press as handled even when nothing was forwarded, so the row's click
        // listener does not also fire after it.
        return true;
    }

}
