/*
 * Turns the group list response into FriendInfo records and saves them in one batch through
 * FriendInfoFetcher. Each group id is also added to the activity's operatedBroadcasts. If that
 * collection is empty afterwards, the no-member tip is shown. A parse error is only logged, so
 * nothing is saved and no tip appears.
 */
package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupListCallback extends ApiCallback {

    final ChatActivity activity;

    GroupListCallback(ChatActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        ArrayList<FriendInfo> result = new ArrayList<FriendInfo>();
        JSONArray array;
        try {
            // Turning JSON nulls into empty strings makes optString return "" rather than the text
            // "null" for those fields.
            array = new JSONObject(response.toString().replace(
                    ":null", ":\"\"")).optJSONArray("data");
            // A missing data array skips the loop and the save, but still reaches the empty check
            // below.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    String appUseId = obj.optString("groupId");
                    FriendInfo info = new FriendInfo();
                    info.setUserName(appUseId);
                    // A groupType of 1 marks the group as upgraded, and any other value leaves it
                    // unmarked.
                    info.setUpgradeGroup(obj.optInt("groupType") == 1);
                    info.setNickName(obj.optString("groupName"));
                    info.setProfileUrl(ServerConfig.toResourceUrl(obj.optString("groupPicUrl")));
                    result.add(info);
                    activity.operatedBroadcasts.add(appUseId);
                }
                // The save happens once, after every entry has been built, rather than per group.
                FriendInfoFetcher.saveFriendsDirect(result);
            }
            // The tip appears only when no group id has been recorded on the activity.
            if (activity.operatedBroadcasts == null || activity.operatedBroadcasts.isEmpty()) {
                activity.showNoMemberTip();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

}
