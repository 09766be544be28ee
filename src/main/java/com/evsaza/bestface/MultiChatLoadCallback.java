/*
 * Loads the list of group chats. Each entry of the data array becomes a list row named by its
 * groupId, plus a FriendInfo holding the name, the status flag and the full picture URL. After all
 * entries parse, the activity's rows are replaced, the infos are cached, the comma-joined ids are
 * saved for the logged-in user, and the list, spinner, empty state and overview text are updated.
 * Parse errors and request failures stop the spinner and report either a full-page load message or
 * a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.model.SavedAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载群聊列表的回调
 */
class MultiChatLoadCallback extends ApiCallback {
    final MultiChatActivity activity;
    final boolean refresh;
    
    MultiChatLoadCallback(MultiChatActivity activity, Context context, boolean refresh) {
        super(context);
        this.refresh = refresh;
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        String tmp = response.toString();
        tmp = ApiCallback.nullsToEmpty(tmp);
        // Ids are joined with commas. For example, "g1", "g2" and "g3" become "g1,g2,g3", and the
        // empty check keeps a comma from leading the string.
        String usernames = "";
        ArrayList<FriendInfo> friendsList = new ArrayList<FriendInfo>();
        ArrayList<ApplyFriendItem> loadedItems = new ArrayList<ApplyFriendItem>();
        try {
            // getJSONArray throws when data is missing or is not an array. Control then goes to
            // the catch block, and the existing rows stay as they were.
            JSONArray array = new JSONObject(tmp).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                ApplyFriendItem applyItem = new ApplyFriendItem();
                String groupName = jsonObj.optString("groupId");
                if (TextUtils.isEmpty(usernames)) {
                    usernames = groupName;
                } else {
                    usernames = usernames + "," + groupName;
                }
                applyItem.setUserName(groupName);
                loadedItems.add(applyItem);
                FriendInfo info = new FriendInfo();
                info.setUserName(groupName);
                info.setUpgradeGroup(jsonObj.optBoolean("status"));
                info.setNickName(jsonObj.optString("name"));
                // The picture path is turned into a full resource URL before it is cached.
                info.setProfileUrl(ServerConfig.toResourceUrl(jsonObj.optString("pictureUrl")));
                friendsList.add(info);
            }
            // The rows are cleared and refilled only after every entry has parsed, so an error
            // partway through keeps the old rows on screen.
            activity.groupItems.clear();
            activity.groupItems.addAll(loadedItems);
            FriendInfoFetcher.saveFriendsDirect(friendsList);
            SavedAccount.saveUserAllGroup(LPApplicationLike.getUserName(), usernames);
            activity.adapter.notifyDataSetChanged();
            activity.listLayout.stopRefreshing();
            activity.updateEmptyState();
            activity.updateOverviewText();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.listLayout.stopRefreshing();
            // The full-page failure message is used only for a refresh with nothing on screen.
            // Otherwise a toast is shown and the existing rows stay visible.
            if (refresh && activity.groupItems.isEmpty()) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else {
                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
            }
            activity.updateOverviewText();
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.listLayout.stopRefreshing();
        // A non-network error always toasts the server message. A network error toasts the refresh
        // error text only when the load-failed message is not shown. Example: a refresh with an
        // empty list and a server error gives a toast plus the load-failed message. A non-refresh
        // call with a network error gives one toast.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        if (refresh && activity.groupItems.isEmpty()) {
            activity.showLoadingMessageById(R.string.load_failed);
        } else if (error.isNetworkError()) {
            activity.showToastText(HttpClient.getRefreshErrorMessage(error));
        }
        activity.updateOverviewText();
    }
}
