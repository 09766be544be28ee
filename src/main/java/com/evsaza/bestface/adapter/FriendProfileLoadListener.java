/*
 * Fills in one FriendSelectAdapter row once FriendInfoFetcher delivers a friend's info. getView
 * builds one of these with the row's name view, avatar view and name, and tags the name view with
 * that name. On success it rewrites the display name and avatar the same way getView does. It acts
 * only if the name view still carries the same tag.
 */
package com.evsaza.bestface.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

class FriendProfileLoadListener implements FriendInfoFetcher.FetchCallback {

    final FriendSelectAdapter adapter;
    final TextView nameView;
    final String name;
    final LPNetworkRoundedImageView avatarView;
    
    FriendProfileLoadListener(FriendSelectAdapter adapter, TextView nameView, String name, LPNetworkRoundedImageView avatarView) {
        this.adapter = adapter;
        this.nameView = nameView;
        this.name = name;
        this.avatarView = avatarView;
    }
    
    /**
     * A failed lookup leaves the row exactly as getView bound it.
     */
    @Override
    public void onFailure() {
        // do nothing
    }
    
    @Override
    public void onSuccess(FriendInfo info) {
        // Rows are recycled and getView retags the name view on every bind, so a mismatched tag
        // means this result belongs to a row that now shows someone else, and it is dropped.
        if(nameView.getTag() != null && ((String) nameView.getTag()).equals(name)) {
            // The adapter's current highlightKeyword is read here, so a keyword set after getView
            // still applies to the late result.
            String displayName = info == null ? name : AppUtils.getDisplayName(adapter.activity, info.getUserName(), false, adapter.highlightKeyword);
            nameView.setText(displayName);
            String profileUrl = info == null ? "" : info.getProfileUrl();
            // As in getView: an upgraded group's local file is not shown, and the URL goes through
            // ServerConfig.toResourceUrl.
            if (!TextUtils.isEmpty(profileUrl) && profileUrl.startsWith("file://") && info != null && info.isUpgradeGroup()) {
                profileUrl = "";
            }
            avatarView.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
        }
    }
    
}
