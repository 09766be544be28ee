/*
 * Button listener for the delete-friend confirmation dialog: it always dismisses the dialog, and
 * only for button index 1 does it show a loading dialog and ask FriendManager to delete the card's
 * account, with the activity receiving the result.
 */
package com.evsaza.bestface.usercard;

import android.app.Dialog;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.FriendManager;

/**
 * 删除好友确认对话框监听器
 */
class DialogConfirmListener implements DialogUtils.ButtonClickListener {

    final UserCardActivity activity;

    DialogConfirmListener(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonIndex) {
        dialog.dismiss();
        if (buttonIndex == 1) {
            LoadingDialog.show(activity, null, null);
            FriendManager.deleteFriend(activity,
                    activity.cardInfo.getLoginAccount(), activity);
        }
    }
}
