/*
 * Background task that stores the FriendInfo list built by GroupInfoListCallback through
 * FriendInfoFetcher.saveFriends.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

import java.util.ArrayList;

class GroupInfoFetchRunnable implements Runnable
{
    final GroupInfoListCallback parent;
    final ArrayList friendList;

    GroupInfoFetchRunnable(GroupInfoListCallback parent, ArrayList friendList)
    {
        this.parent = parent;
        this.friendList = friendList;
    }

    @Override
    public void run()
    {
        // The raw list is copied into a typed ArrayList<FriendInfo> when run starts, and the save
        // works on that copy.
        FriendInfoFetcher.saveFriends(new ArrayList<FriendInfo>(friendList));
    }
}
