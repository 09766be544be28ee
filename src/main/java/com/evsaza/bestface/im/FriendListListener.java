package com.evsaza.bestface.im;

import java.util.List;

/**
 * Receives the friend list of IMProxy.requestFriendsOfTypes and requestFriendsByName.
 */
public interface FriendListListener extends ImListener {

    void onSuccess(List friendList);

    void onFailure();

}
