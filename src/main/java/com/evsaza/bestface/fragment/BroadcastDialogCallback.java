/*
 * Handles the buttons of the single-broadcast dialog. Every press closes the dialog, and button
 * index 1 also opens the broadcast chat named after the group id.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.im.ChatActivity;

class BroadcastDialogCallback implements DialogUtils.ButtonClickListener {
    final BroadcastListCallback callback;
    final int groupId;

    BroadcastDialogCallback(BroadcastListCallback callback, int groupId) {
        this.callback = callback;
        this.groupId = groupId;
    }

    @Override
    public void onButtonClick(Dialog dialog, int i) {
        dialog.dismiss();
        if (i == 1) {
            // For example, groupId 42 gives "flock_broadcast_42", the same name that
            // BroadcastListCallback registers.
            ChatActivity.start(callback.fragment.getActivity(),
                "flock_broadcast_"
                    + Integer.toString(groupId));
        }
    }
}
