/*
 * Parses one batch response off the main thread, folding each returned friend card into the shared
 * cache and, if asked, the database. After releasing the batch's names from the in-flight set, it
 * either requests the next slice or posts the final result to the main thread. A parse error
 * releases the names and posts a failure instead. Slices of one list therefore run one after
 * another, each started by the previous slice's parser.
 */
package com.evsaza.bestface.fetcher;

import com.evsaza.bestface.config.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import com.evsaza.businessadapter.response.ApiCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BatchResponseParser implements Runnable {
    final BatchFetchRequest request;
    final JSONObject response;

    BatchResponseParser(BatchFetchRequest request, JSONObject response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Null values are read as empty strings
            String str = ApiCallback.nullsToEmpty(this.response.toString());
            JSONObject object = new JSONObject(str);
            JSONObject dataObj = object.getJSONObject("data");
            JSONArray array = dataObj.getJSONArray("card");

            List<FriendInfo> successFriends = new ArrayList<>();
            FriendInfo retInfo = null;
            String lastName = null;

            // Entries whose userName starts with "group_" are skipped, so they never reach the
            // cache, the database or the final result.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String friendUserName = item.optString("userName");

                if (friendUserName.startsWith("group_")) {
                    continue;
                }

                FriendInfo info = null;
                if (FriendInfoFetcher.friendCache == null) {
                    info = null;
                } else {
                    // Reusing the cached object updates it in place, so anyone holding that
                    // instance sees the new values.
                    info = FriendInfoFetcher.friendCache.get(friendUserName);
                }
                if (info == null) {
                    info = new FriendInfo();
                }

                info.setUserName(friendUserName);

                Object nickNameObj = item.opt("nickName");
                String nickName = nickNameObj == null || JSONObject.NULL.equals(nickNameObj) ? ""
                        : (String) nickNameObj;
                info.setNickName(nickName);

                String headImgUrl = item.optString("headImgUrl");
                info.setProfileUrl(ServerConfig.toResourceUrl(headImgUrl));
                info.setHasFetched(true);

                // Missing numeric fields read as 0 through optInt and optLong.
                info.setUserId(item.optInt("userid"));
                info.setCertify(item.optInt("certify") == 1);
                info.setFishPond(item.optInt("fishPond"));
                info.setShopCertify(item.optInt("shopCertify") == 2);
                // Integer division by 10 drops the last digit, e.g. 1234 becomes 123.
                info.setPrestigeAmount((int) (item.optLong("prestigeAmount")/10));
                // The response carries no group nicknames, so the map is rebuilt from the JSON
                // already on the object.
                info.groupIdsNickNameMap = FriendInfoFetcher.parseGroupNickNames(info
                        .getGroupIdsNickNameJson());

                info.setCommonFriendNum(item.optInt("commonFriend"));

                // retain is false, so the hasFetched flag set above is kept.
                FriendInfoFetcher.cacheFriend(friendUserName, info, false);

                // Only the last non-group entry is kept for the final callback; it decides the
                // outcome of single-name requests.
                retInfo = info;
                lastName = friendUserName;

                successFriends.add(info);
            }

            if (request.saveToDb) {
                FriendInfoFetcher.saveFriendList(successFriends);
            }

            // Same slice the request covered: [offset, min(offset + count, size)).
            for (int i = request.offset; i < request.userNames.size(); i++) {
                if (i >= request.offset + request.count) {
                    break;
                }
                FriendInfoFetcher.fetchingNames.remove(request.userNames.get(i));
            }
            // Example: 250 names with count 100 run slices 0-100, 100-200 and 200-250. Only the
            // third has nextIndex 250 and dispatches.
            if (request.nextIndex >= request.userNames.size()) {
                if (request.callback != null) {
                    FriendInfoFetcher.mainHandler.post(new ResultDispatchTask(this, lastName, retInfo));
                }
            } else {
                // The next slice reuses the same callback, so it fires once, after the final
                // slice.
                FriendInfoFetcher.fetchBatch(request.userNames, request.callback, request.saveToDb,
                        request.count, request.nextIndex, request.commonFriend);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            for (int i = request.offset; i < request.userNames.size(); i++) {
                if (i >= request.offset + request.count) {
                    break;
                }
                FriendInfoFetcher.fetchingNames.remove(request.userNames.get(i));
            }
            // The failure is posted to the main looper, where success results are also delivered.
            if (request.callback != null) {
                FriendInfoFetcher.mainHandler.post(new FailureDispatchTask(this));
            }
        }
    }
}
