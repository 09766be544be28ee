/*
 * Finishes an unfollow started by TimelineManager.cancelConcern: success drops every feed posted
 * by that user, and an error shows its message as a toast.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.community.CommunityApi;

class ConcernCallback implements CommunityApi.FollowListener {

    final TimelineManager manager;

    ConcernCallback(TimelineManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFollowChanged(long userId, boolean isFollowed) {
        manager.removeByMessageId(userId);
        // Both paths release this key; otherwise cancelConcern would refuse every later request.
        manager.requestTracker.remove("cancelConcernRequest");
    }

    @Override
    public void onError(RequestError error) {
        manager.view.showToast(error.getMessage());
        manager.requestTracker.remove("cancelConcernRequest");
    }
}
