/*
 * Receives the friend picked through FriendInfoFetcher, stores it on GiveFaceValueActivity and
 * binds it to the screen; a failed fetch leaves the activity unchanged.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class FriendSelectListener implements FriendInfoFetcher.FetchCallback {

    final GiveFaceValueActivity activity;
    
    FriendSelectListener(GiveFaceValueActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(FriendInfo friend) {
        // The friend is stored before bindFriend runs, so the activity field already holds it
        // during binding.
        activity.friendInfo = friend;
        activity.bindFriend(activity.friendInfo);
    }

    @Override
    public void onFailure() {
    }

}
