/*
 * Reads a group's admins and members from the API response and takes up to nine "node" names. It
 * then asks FriendInfoFetcher for their info, handing the same list to GroupAvatarListener so the
 * later avatar task works on exactly these names.
 */
package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.net.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupAvatarLoader extends ApiCallback {
    final ChatActivity chatActivity;
    
    GroupAvatarLoader(ChatActivity activity, Context context) {
        super(context);
        this.chatActivity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject jsonObject) {
        int i = 0;
        super.onSuccess(jsonObject);
        try {
            List<String> arrayList = new ArrayList<String>();
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray admins = data.getJSONArray("admins");
            JSONArray members = data.getJSONArray("members");
            // at most 9 members, admins first
            for (int adminIndex = 0; adminIndex < admins.length() && arrayList.size() < 9; adminIndex++) {
                arrayList.add(admins.getJSONObject(adminIndex).getString("node"));
            }
            // With 3 admins and 10 members, the admin loop takes 3 names and this loop adds 6
            // members before the size reaches 9. With 9 or more admins it adds none. A missing
            // data, admins, members or node key throws into the catch, and nothing is fetched.
            for (; i < members.length() && arrayList.size() < 9; i++) {
                arrayList.add(members.getJSONObject(i).getString("node"));
            }
            FriendInfoFetcher.fetchFriends(arrayList, new GroupAvatarListener(this, arrayList));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
    }
}
