/*
 * Applies the friend records of one response and decides whether to request the list again or
 * finish loading. The encrypted info.data is decoded with the first 16 characters of the key, and
 * each record carries a type, friend name, group id and remark. When the groups are already loaded
 * (friendGroupLoading is 3), records go straight to FriendManager.applyFriendGroupChange.
 * Otherwise they are queued in FriendManager.pendingFriendRecords and flushed into the groups when
 * loading finishes. Loading finishes when the server reports hasFriend false, or when "info" is
 * absent.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.CartQuantity;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.crypto.Base64Util;
import com.evsaza.utils.crypto.CipherUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendListCallback extends ApiCallback
{

    final Context context;
    final String key;
    final FriendManager.FriendCallback callback;

    /**
     * The handler context goes to ApiCallback, and the caller context sends the broadcasts and the
     * follow-up requests.
     */
    FriendListCallback(Context handlerContext, String listKey, Context callerContext, FriendManager.FriendCallback friendCallback)
    {
        super(handlerContext);
        key = listKey;
        context = callerContext;
        callback = friendCallback;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        JSONObject info = response.optJSONObject("info");
        // getUserInfo() may be null here, then an empty group list is used; the groups are read even when "info" is absent.
        ArrayList<FriendGroup> friendroups = LPApplicationLike.getInstance().getUserInfo() != null ? LPApplicationLike.getInstance().getUserInfo().getFriendGroups() : new ArrayList<FriendGroup>();
        // the list is requested again while the server still reports friends
        boolean isEmptyFriend = true;
        if(info != null)
        {
            int amountType = info.optInt("amountType");
            // A cachetime of 0 is ignored, so the cache time stored earlier stays.
            long cacheTime = info.optLong("cachetime");
            isEmptyFriend = !info.optBoolean("hasFriend");
            if(cacheTime != 0L && LPApplicationLike.getInstance().getUserInfo() != null)
                LPApplicationLike.getInstance().getUserInfo().setCacheTime(cacheTime);
            String dataStr = info.optString("data");
            if(!TextUtils.isEmpty(dataStr))
                try
                {
                    // A key shorter than 16 characters, or a decryption or JSON error, is caught
                    // below; the records are then skipped, but the hasFriend decision still runs.
                    String friendsJson = CipherUtil.decrypt(key.substring(0, 16), Base64Util.decode(dataStr));
                    if(!TextUtils.isEmpty(friendsJson) && !friendsJson.equals("null"))
                    {
                        JSONArray data = new JSONArray(friendsJson);
                        LogUtils.Logger.log(getClass(), (new StringBuilder()).append("FriendList :").append(data.toString()).toString());
                        if(data != null && data.length() > 0)
                        {
                            if(FriendManager.friendGroupLoading == 3)
                            {
                                // With amountType 0, every group is emptied before the records are
                                // applied, so the records replace the current membership instead
                                // of adding to it.
                                if(amountType == 0)
                                {
                                    FriendGroup fri;
                                    // The update clause clears the group just read, so each group
                                    // in the list is emptied.
                                    for(Iterator iterator = friendroups.iterator(); iterator.hasNext(); fri.getFriends().clear())
                                        fri = (FriendGroup)iterator.next();

                                }
                                for(int i = 0; i < data.length(); i++)
                                {
                                    JSONObject fri_json = data.optJSONObject(i);
                                    int type = fri_json.optInt("type");
                                    String friendName = fri_json.optString("friend");
                                    long groupId = fri_json.optLong("groupId");
                                    String remark = fri_json.optString("remark");
                                    FriendManager.applyFriendGroupChange(type, friendName, remark, groupId, friendroups);
                                }

                            } else
                            {
                                for(int i = 0; i < data.length(); i++)
                                {
                                    // CartQuantity only holds the queued record here, and the
                                    // record type is stored through setQuantity.
                                    CartQuantity cartQuantity = new CartQuantity();
                                    JSONObject fri_json = data.optJSONObject(i);
                                    int type = fri_json.optInt("type");
                                    String friendName = fri_json.optString("friend");
                                    long groupId = fri_json.optLong("groupId");
                                    String remark = fri_json.optString("remark");
                                    cartQuantity.setRemark(remark);
                                    cartQuantity.setGroupId(groupId);
                                    cartQuantity.setFriendName(friendName);
                                    cartQuantity.setQuantity(type);
                                    FriendManager.pendingFriendRecords.add(cartQuantity);
                                }

                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        }
        if(isEmptyFriend)
        {
            // Queued records are flushed only when there are both records and groups to put them
            // in; otherwise they stay queued.
            if(FriendManager.pendingFriendRecords.size() != 0 && friendroups.size() != 0)
                FriendManager.flushPendingFriends(FriendManager.pendingFriendRecords, friendroups);
            // friendListLoading is 4 once loading finishes, 2 while another request is pending,
            // and 3 after a failure.
            FriendManager.friendListLoading = 4;
            Intent intent = new Intent("com.evsaza.bestface.friendfragmen.success");
            context.sendBroadcast(intent);
            context.sendBroadcast(new Intent("com.evsaza.bestface.saveinfo"));

            if(callback != null)
                callback.onFriendResult(5, null);
            // After the list completes, the apply-friend list is fetched with no callback.
            FriendManager.fetchApplyFriendList(context, null);
        } else
        {
            FriendManager.friendListLoading = 2;
            // The list is requested again with the same callback, so onSuccess runs once per
            // response until hasFriend is false.
            FriendManager.fetchFriendList(context, callback);
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        FriendManager.friendListLoading = 3;
        if(callback != null)
            callback.onFriendError(error, 5, null);
        // As in FriendGroupsCallback, the retry broadcast is sent only while friendListRequests is
        // 2 or less.
        if(FriendManager.friendListRequests <= 2)
        {
            Intent intent = new Intent("com.evsaza.bestface.friendlist_again");
            LPApplicationLike.getContext().sendBroadcast(intent);
        }
    }
}
