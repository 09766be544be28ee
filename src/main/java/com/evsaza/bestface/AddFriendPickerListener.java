/*
 * Routes the choice made in the invitation share sheet to the activity: item 0 calls
 * shareInvitation with false and item 1 with true. Any other index, and cancelling, does nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * 邀请好友分享框的回调：0 分享给微信好友，1 分享到朋友圈
 */
class AddFriendPickerListener implements ActionSheet.ActionSheetListener {
    final AddFriendActivity activity;
    
    AddFriendPickerListener(AddFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final int index) {
        if (index == 0) {
            activity.shareInvitation(false);
        } else if (index == 1) {
            activity.shareInvitation(true);
        }
    }
    
    @Override
    public void onCancel() {
    }
}
