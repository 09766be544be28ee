/*
 * Handles a choice from the menu shown for one friend-application entry. Item 0 fetches the user's
 * followers when showProfile is set and otherwise runs openChat; item 1 always runs openChat;
 * other ids do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.order.FriendManager;

class NewFriendItemListener implements MenuDialogUtils.IndexSelectListener {
    
    final NewFriendActivity activity;
    
    final boolean showProfile;
    
    final ApplyFriendItem user;
    
    NewFriendItemListener(NewFriendActivity ctx, boolean show, ApplyFriendItem applyFriendItem) {
        activity = ctx;
        showProfile = show;
        user = applyFriendItem;
    }
    
    @Override
    public void onItemSelected(int id) {
        if (id == 0) {
            if (showProfile) {
                FriendManager.fetchFollowers(activity.context, user.getUserName(), activity);
            } else {
                openChat();
            }
        } else if (id == 1) {
            openChat();
        }
    }
    
    private void openChat() {
        // A stored reply-chat record of type 0 sends the user to FriendManager.deleteFriend behind
        // a loading dialog; no record, or any other type, goes to findFriendByName.
        ReplyChatUser replyChatUser = ReplyChatUserDao.getReplyChatUser(user.getUserName());
        if (replyChatUser != null && replyChatUser.getType() == 0) {
            LoadingDialog.show(activity.context, null, null);
            FriendManager.deleteFriend(activity, user.getUserName(), activity);
        } else {
            activity.findFriendByName(user.getUserName());
        }
    }
}
