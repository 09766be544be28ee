/*
 * Receives the remark typed in the input dialog and sends it to the friend service.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.view.InputDialogHelper;

class RemarkInputListener implements InputDialogHelper.InputDialogListener {

  final String username;
  final SearchChatFragment owner;

  RemarkInputListener(SearchChatFragment owner, String username) {
    this.owner = owner;
    this.username = username;
  }

  @Override
  public void onConfirm(Dialog dialog, String text) {
    // The text is trimmed first; the loading dialog shown next stays up until the fragment's
    // onSuccess or onFailure dismisses it together with the input dialog.
    owner.binderService.setRemark(owner.getUniqueId(), username, text.trim(), ConnectionManager.xmppServiceName);
    LoadingDialog.show(owner.getActivity(), null, null);
  }

  @Override
  public void onCancel(Dialog dialog) {

  }

}
