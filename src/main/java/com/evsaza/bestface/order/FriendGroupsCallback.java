/*
 * Rebuilds the user's friend groups from a response and then starts loading the friend list. Each
 * group in info.data becomes a FriendGroup that takes over the friends of the existing group with
 * the same id. The new list replaces the old one only when at least one group arrived. The static
 * FriendManager.friendGroupLoading is set to 3 on success and 2 on failure, and FriendListCallback
 * checks for 3 before it applies friend records to groups directly.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendGroupsCallback extends ApiCallback
{

    final FriendManager.FriendCallback callback;
    final Context context;

    FriendGroupsCallback(Context handlerContext, FriendManager.FriendCallback friendCallback, Context callerContext)
    {
        super(handlerContext);
        callback = friendCallback;
        context = callerContext;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        JSONObject info = response.optJSONObject("info");
        // A null "info" is treated like an absent array.
        JSONArray array = info != null ? info.optJSONArray("data") : null;
        if(array != null && array.length() > 0)
        {
            ArrayList<FriendGroup> friendGroups = new ArrayList();
            for(int i = 0; i < array.length(); i++)
            {
                JSONObject obj = array.optJSONObject(i);
                FriendGroup group = new FriendGroup();
                group.setUngrouped(obj.optInt("ungrouped"));
                group.setName(obj.optString("groupName"));
                group.setId(obj.optLong("groupId"));
                if(LPApplicationLike.getInstance().getUserInfo() != null)
                {
                    // keep the members already known for this group
                    Iterator oldGroupIterator = LPApplicationLike.getInstance().getUserInfo().getFriendGroups().iterator();
                    while(oldGroupIterator.hasNext()) 
                    {
                        FriendGroup oldGroup = (FriendGroup)oldGroupIterator.next();
                        // There is no break, so if several old groups share the id, the last one's
                        // friends win, and a new group with no match gets no friends set here.
                        if(oldGroup.getId() == group.getId())
                            group.setFriends(oldGroup.getFriends());
                    }
                }
                friendGroups.add(group);
            }
            if(LPApplicationLike.getInstance().getUserInfo() != null)
                LPApplicationLike.getInstance().getUserInfo().setFriendGroups(friendGroups);
        }
        // Set before the callback and the friend-list request, so both see the groups as loaded.
        FriendManager.friendGroupLoading = 3;
        if(callback != null)
            callback.onFriendResult(4, null);
        // With no friends cached yet, the cache time is reset to 0 before the friend list is
        // requested.
        if(LPApplicationLike.getInstance().getUserInfo() != null && (LPApplicationLike.getInstance().getUserInfo().getFriendList() == null || LPApplicationLike.getInstance().getUserInfo().getFriendList().isEmpty()))
            LPApplicationLike.getInstance().getUserInfo().setCacheTime(0L);
        FriendManager.fetchFriendList(context, callback);
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        FriendManager.friendGroupLoading = 2;
        if(callback != null)
            callback.onFriendError(error, 4, null);
        // The retry broadcast goes out only while friendGroupRequests is at most 2: at 2 it is
        // sent, at 3 it is not.
        if(FriendManager.friendGroupRequests <= 2)
        {
            Intent intent = new Intent("com.evsaza.bestface.friendgroup_again");
            LPApplicationLike.getContext().sendBroadcast(intent);
        }
    }
}
