package com.evsaza.bestface.order;

import com.evsaza.bestface.im.ApplyFriendItem;

import java.util.List;

/**
 * Runs when the apply-friend list could not be loaded: the stored new-friend entries are still
 * checked against the copy of the friend list (see ChatListHelper.syncApplyFriendList).
 */
class FriendCacheRunnable implements Runnable
{

    final FriendListRefreshCallback owner;
    final List<ApplyFriendItem> friends;

    FriendCacheRunnable(FriendListRefreshCallback refreshCallback, List friendList)
    {
        owner = refreshCallback;
        friends = friendList;
    }

    @Override
    public void run()
    {
        try
        {
            ChatListHelper.syncApplyFriendList(friends, true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
