/*
 * Opens UserPrestigeActivity for the user name in the FriendInfo captured at construction, using
 * the owning AddFriendAdapter's context.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.fetcher.FriendInfo;

class PrestigeClickListener implements View.OnClickListener {
    final AddFriendAdapter owner;
    final FriendInfo info;
    
    PrestigeClickListener(AddFriendAdapter owner, FriendInfo info) {
        this.owner = owner;
        this.info = info;
    }
    
    @Override
    public void onClick(View view) {
        UserPrestigeActivity.start(owner.context, info.getUserName());
    }
}
