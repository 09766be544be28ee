/*
 * Forwards a tap on a radar row's friend button to the adapter's listener, with the row user's
 * login account.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.model.UserCard;

class AddFriendClickListener implements View.OnClickListener {
    final RadarUserAdapter adapter;
    final UserCard user;

    AddFriendClickListener(RadarUserAdapter adapter, UserCard user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onFriendButtonClick((ReplyChatUser) view.getTag(), user.getLoginAccount());
    }
}
