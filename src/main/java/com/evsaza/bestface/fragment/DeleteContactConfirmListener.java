/*
 * Handles the delete-contact confirmation dialog and starts the deletion through the friend
 * manager.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.FriendManager;

class DeleteContactConfirmListener implements DialogUtils.ButtonClickListener {

  final SearchChatFragment owner;
  final String username;

  DeleteContactConfirmListener(SearchChatFragment owner, String username) {
    this.owner = owner;
    this.username = username;
  }

  @Override
  public void onButtonClick(Dialog dialog, int id) {
    // The dialog closes on any button; only id 1 goes on to delete.
    dialog.dismiss();
    if (id == 1) {
      LoadingDialog.show(owner.getActivity(), null, null);
      // The fragment is the callback, so the outcome reaches its onFriendResult or onFriendError,
      // which dismiss the loading dialog.
      FriendManager.deleteFriend(owner.getActivity(), username, owner);
    }
  }

}
