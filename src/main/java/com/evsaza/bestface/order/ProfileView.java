package com.evsaza.bestface.order;

import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ReplyChatUserDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies the apply-friend list: a request not yet stored becomes a new-friend entry (type 0 from
 * the other user, 1 sent by this user), then all entries are checked against the copy of the
 * friend list and code 6 is reported. Runs on a worker thread.
 */
class ProfileView implements Runnable
{

    final FriendListRefreshCallback owner;
    final JSONObject response;
    final List<ApplyFriendItem> friends;

    ProfileView(FriendListRefreshCallback refreshCallback, JSONObject result, List friendList)
    {
        owner = refreshCallback;
        response = result;
        friends = friendList;
    }

    @Override
    public void run()
    {
        try
        {
            // The list belongs to the user who asked for it; a later login does not take it.
            if(!TextUtils.equals(owner.username, LPApplicationLike.getUserName()))
                return;
            JSONObject info = response.optJSONObject("info");
            JSONArray data = info == null ? null : info.optJSONArray("data");
            if(data != null)
            {
                for(int i = 0; i < data.length(); i++)
                {
                    JSONObject apply = data.optJSONObject(i);
                    String friendName = apply == null ? null : apply.optString("friend");
                    if(!TextUtils.isEmpty(friendName) && ReplyChatUserDao.getReplyChatUser(friendName) == null)
                        ReplyChatUserDao.updateReplyChatUser(friendName, apply.optInt("type"));
                }
            }
            ChatListHelper.syncApplyFriendList(friends, true);
            if(owner.callback != null)
                owner.callback.onFriendResult(6, null);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
