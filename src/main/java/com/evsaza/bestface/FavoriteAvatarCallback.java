/*
 * Receives friend info from FriendInfoFetcher and shows the friend's avatar on the favorite detail
 * screen, turning the profile path into a resource URL. A failure leaves the current image
 * unchanged.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class FavoriteAvatarCallback implements FriendInfoFetcher.FetchCallback {
    final FavoriteDetailActivity activity;

    FavoriteAvatarCallback(FavoriteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FriendInfo friendInfo) {
        activity.profileImage.setImageUrl(ServerConfig.toResourceUrl(friendInfo.getProfileUrl()));
    }

    @Override
    public void onFailure() {
    }
}
