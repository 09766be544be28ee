/*
 * Once the members' friend info has been fetched, starts a new thread running GroupAvatarTask,
 * which builds the group avatar from the member list kept here.
 */
package com.evsaza.bestface.im;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

import java.util.List;

class GroupAvatarListener implements FriendInfoFetcher.FetchCallback {
    final GroupAvatarLoader owner;
    final List list;
    
    GroupAvatarListener(GroupAvatarLoader owner, List list) {
        this.owner = owner;
        this.list = list;
    }
    
    @Override
    public void onFailure() {
    }
    
    @Override
    public void onSuccess(FriendInfo friendInfo) {
        new Thread(new GroupAvatarTask(this)).start();
    }
}
