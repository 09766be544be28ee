/*
 * Handles successful results with code 5, the roster query by types. It stores the returned friend
 * list on the current user, caches the names through FriendInfoFetcher, and updates the stored
 * type of each reply chat user to match. Results with any other code are ignored, and onFailure
 * does nothing.
 */
package com.evsaza.bestface.service.client;

import android.os.Bundle;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.model.UserProfile2;

import java.util.ArrayList;

final class UserInfoCallback implements ResultCallback {
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int methodTag, Bundle result, int code) {
        // Set before the list is read, so the ApplyFriendItem parcelables can be rebuilt from the
        // bundle.
        result.setClassLoader(ApplyFriendItem.class.getClassLoader());
        switch (code) {
            case 5: {
                UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
                // With no current user the result is dropped, and no chat user types are updated.
                if (user != null) {
                    ArrayList<ApplyFriendItem> list = result
                            .getParcelableArrayList("result");
                    user.setFriendList(list);

                    FriendInfoFetcher.cacheNames(list);

                    // Reclassify chat users against the refreshed friend list
                    for (ReplyChatUser u : ReplyChatUserDao.listReplyChatUsers()) {
                        boolean isFriend = LPApplicationLike.getInstance().isFriend(u.getUserName());
                        // Transitions: 2 and 3 become 4 when no longer a friend, 0 and 1 become
                        // 2 and 3 when now a friend, and 4 returns to 2 on becoming a friend.
                        // Every matched case is saved.
                        if ((u.getType() == 2
                                || u.getType() == 3)
                                && !isFriend) {
                            u.setType(4);
                            LPApplicationLike.getDBConnection().save(u);
                        } else if ((u.getType() == 0
                                || u.getType() == 1) && isFriend) {
                            u.setType(u.getType() == 0 ?
                                    2 : 3);
                            LPApplicationLike.getDBConnection().save(u);
                        } else if (u.getType() == 4) {
                            u.setType(isFriend
                                    ? 2
                                    : 4);
                            LPApplicationLike.getDBConnection().save(u);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(int methodTag, Bundle result, int code) {
    }
}
