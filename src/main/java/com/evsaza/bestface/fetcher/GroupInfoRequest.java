/*
 * Receives the response to one group-info lookup started by fetchGroupInfo. It writes the group's
 * name onto the given FriendInfo, or a new one, caches it as fetched and saves it if asked. On
 * every outcome it removes the group id from the in-flight set before calling the callback.
 */
package com.evsaza.bestface.fetcher;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupInfoRequest extends ApiCallback {
    final FriendInfo existingInfo;
    final String userName;
    final boolean saveToDb;
    final FriendInfoFetcher.FetchCallback callback;

    GroupInfoRequest(Context context, FriendInfo existingInfo, String userName,
                     boolean saveToDb, FriendInfoFetcher.FetchCallback callback) {
        super(context);
        this.existingInfo = existingInfo;
        this.userName = userName;
        this.saveToDb = saveToDb;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);

        try {
            result = result.getJSONObject("data");
            // Updating the existing object keeps the instance that getFriendInfo returned in step
            // with the cache.
            FriendInfo info = existingInfo;
            if (info == null) {
                info = new FriendInfo();
            }
            info.setUserName(userName);

            Object nickNameObj = result.opt("name");
            // A missing or JSON null name becomes the empty string.
            String nickName = nickNameObj == null || JSONObject.NULL.equals(nickNameObj) ? ""
                    : (String) nickNameObj;
            info.setNickName(nickName);

            info.setHasFetched(true);

            if (FriendInfoFetcher.friendCache == null) {
                FriendInfoFetcher.loadCache();
            }
            // retain is false, so hasFetched stays true and later getFriendInfo calls stop
            // refetching.
            FriendInfoFetcher.cacheFriend(userName, info, false);
            if (saveToDb) {
                FriendInfoFetcher.saveFriend(info);
            }

            // Removed on every path; otherwise getFriendInfo would never request this group again
            // unless forced.
            FriendInfoFetcher.fetchingNames.remove(userName);
            if (callback != null) {
                callback.onSuccess(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FriendInfoFetcher.fetchingNames.remove(userName);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);

        FriendInfoFetcher.fetchingNames.remove(userName);
        if (callback != null) {
            callback.onFailure();
        }
    }
}
