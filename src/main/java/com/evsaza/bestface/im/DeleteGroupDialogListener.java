package com.evsaza.bestface.im;

import android.app.Dialog;
import android.content.Intent;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;
import com.evsaza.bestface.model.SavedAccount;
import com.evsaza.bestface.order.ChatSettings;

/**
 * Only button 1 acts. It clears the group's local settings and stored info, broadcasts a list
 * refresh tagged 2 when upgradeGroup is true or 1 otherwise, then closes the chat.
 */
class DeleteGroupDialogListener implements ButtonClickListener {
    final GroupInfoCallback callback;

    DeleteGroupDialogListener(GroupInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            ChatSettings.deleteChat(callback.activity, callback.activity.userName);
            callback.activity.skipPause = true;
            SavedAccount.deleteUserGroupInfo(LPApplicationLike.getUserName(), callback.activity.userName);
            Intent intent = new Intent("com.evsaza.bestface.grouplistfragment.refreshlist");
            // The tag reads upgradeGroup, so it must still hold the value from the group info
            // response.
            intent.putExtra("tag", callback.activity.upgradeGroup ? 2 : 1);
            callback.getContext().sendBroadcast(intent);
            callback.activity.finish();
        }
    }
}
