/*
 * Handles the friend picker according to the activity's operateType. In type 1 a tap opens a chat
 * with the user's JID. In types 2, 3 and 4 a check change updates the confirm button, shows or
 * removes the friend's avatar and clears the search text. A long press does nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.adapter.FriendSelectAdapter;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;

class GroupBroadcastContactListener implements FriendSelectAdapter.FriendCheckListener {

    final GroupBroadcastOperateActivity activity;

    GroupBroadcastContactListener(GroupBroadcastOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(String userName) {
    }

    @Override
    public void onItemClick(String userName) {
        if (activity.operateType == 1) {
            ChatActivity.start(activity.context,
                    XmppChatHelper.toJid(userName));
        }
    }

    @Override
    public void onCheckChanged(FriendInfo friendInfo, boolean ischeck) {
        // Check changes in type 1, or in any type other than 2 to 4, update nothing.
        if (activity.operateType == 2 || activity.operateType == 3 || activity.operateType == 4) {
            activity.updateConfirmButton();
            activity.showGroupAvatar(friendInfo, ischeck);
            activity.friendGallery.getSearchEditText().setText("");
        }
    }
}
