/*
 * Applies the group list response to the fragment by rebuilding its shared section list, turning
 * each non-empty JSON array into a titled section through the fragment's parser, then expanding
 * the sections and handing the list to the adapter. Tag 1 reads one common array; any other tag
 * reads the managed and joined arrays.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.view.View;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.FriendIndex;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupListCallback extends ApiCallback{

    final GroupListFragment fragment;
    final boolean showLoading;
    /**
     * Tag the request was made for; it picks the JSON arrays that are read and the empty-state
     * text.
     */
    final int groupTag;

    GroupListCallback(GroupListFragment fragment, Context context, boolean showLoading, int groupTag){
        super(context);
        this.fragment = fragment;
        this.showLoading = showLoading;
        this.groupTag = groupTag;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        // Old sections are emptied before parsing. On a parse error the list therefore shows
        // what was parsed, or the empty state.
        for (int i = 0; i < fragment.groups.size(); i++) {
            fragment.groups.get(i).getFriends().clear();
        }
        fragment.groups.clear();
        // The loading view is touched only when this load was started with it shown.
        if (showLoading)
            fragment.hideLoading(fragment.loadingView);
        try {
            // If the response has no data object, the next array lookup throws and the catch block
            // shows the empty state instead.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(result))
                    .optJSONObject("data");

            if (groupTag == 1) {
                // 只需加载一个“我的群”
                JSONArray groups = data.optJSONArray("commonGroup");
                if (groups != null && groups.length() > 0) {
                    FriendIndex friendIndex = fragment.parseGroups(groups, true);
                    // Section titles carry the count; for example, three groups give 我的群聊(3).
                    friendIndex.setLetter("我的群聊(" + groups.length() + ")");
                    fragment.groups.add(friendIndex);
                }
            } else {
                JSONArray managedGroups = data.optJSONArray("imanaged");
                JSONArray joinedGroups = data.optJSONArray("ijoined");

                // Each array becomes a section only if it is non-empty, so two managed groups and
                // zero joined groups add just one section.
                if (managedGroups != null && managedGroups.length() > 0) {
                    FriendIndex friendIndex = fragment.parseGroups(managedGroups, false);
                    friendIndex.setLetter("我管理的高级群("
                            + managedGroups.length() + ")");
                    fragment.groups.add(friendIndex);
                }

                if (joinedGroups != null && joinedGroups.length() > 0) {
                    FriendIndex friendIndex = fragment.parseGroups(joinedGroups, false);
                    friendIndex.setLetter("我加入的高级群("
                            + joinedGroups.length() + ")");
                    fragment.groups.add(friendIndex);
                }
            }

            if (fragment.groups == null || fragment.groups.size() <= 0) {
                fragment.updateEmptyState(groupTag);
            } else {
                fragment.noContentView.setVisibility(View.GONE);
            }

            // Parsed groups are saved to the friend-info store and every section is expanded;
            // header clicks are consumed elsewhere, so the sections stay open.
            for (int i = 0; i < fragment.groups.size(); i++) {
                FriendInfoFetcher.saveFriendsDirect(fragment.groups.get(i).getFriends());
                // 展开所有列表
                fragment.groupListView.expandGroup(i);
            }

            fragment.adapter.setGroups(fragment.groups);
            fragment.adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            // Sections parsed before the error are kept and shown, and the empty state appears
            // only when there are none.
            if (fragment.groups.size() <= 0) {
                fragment.updateEmptyState(groupTag);
            }
            fragment.adapter.setGroups(fragment.groups);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (showLoading)
            fragment.showLoadingMessage(fragment.loadingView, R.string.load_failed);
        // The toast is shown only while the fragment is marked visible to the user.
        if (fragment.getUserVisibleHint())
            fragment.showToastText(error.getMessage());
    }

}
