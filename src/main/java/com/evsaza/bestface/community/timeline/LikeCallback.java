/*
 * Finishes a like or unlike started by TimelineManager.toggleLike, updating the feed's praise on
 * success and releasing the doLikeRequest key either way.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.model.CircleFeed;

class LikeCallback implements CommunityApi.LikeListener {

    final TimelineManager manager;
    /**
     * The feed's praised state when the request was sent; true means this request removed the
     * like.
     */
    final boolean liked;

    LikeCallback(TimelineManager manager, boolean liked) {
        this.manager = manager;
        this.liked = liked;
    }

    @Override
    public void onSuccess(CircleFeed item) {
        if (liked) {
            item.removePraise();
        } else {
            item.addPraise();
        }
        manager.view.notifyDataChanged();
        manager.requestTracker.remove("doLikeRequest");
    }

    @Override
    public void onError(RequestError error) {
        int code = error.getCode();
        // Errors with these two codes are not shown; all others appear as a toast.
        if (code != 2802 && code != 1003) {
            manager.view.showToast(error.getMessage());
        }
        manager.requestTracker.remove("doLikeRequest");
    }
}
