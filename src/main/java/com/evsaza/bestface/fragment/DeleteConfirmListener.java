/*
 * Handles a click in the delete confirmation dialog. Every click closes the dialog. Only button
 * index 1 shows a loading dialog and starts the delete through FriendManager, passing the
 * fragment, whose onFriendResult and onFriendError handle the outcome.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.FriendManager;

class DeleteConfirmListener implements DialogUtils.ButtonClickListener {
    final FriendListFragment fragment;
    final String userName;

    DeleteConfirmListener(FriendListFragment fragment, String userName) {
        this.fragment = fragment;
        this.userName = userName;
    }

    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        if (index == 1) {
            LoadingDialog.show(fragment.getActivity(), null, null);
            FriendManager.deleteFriend(fragment.getActivity(), userName, fragment);
        }
    }
}
