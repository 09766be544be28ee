package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.view.InputDialogHelper;

class PostInputDialogListener implements InputDialogHelper.InputDialogListener {
    final FriendListFragment fragment;
    final String value;

    PostInputDialogListener(FriendListFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onConfirm(Dialog dialog, String content) {
        if (fragment.friendClient == null) {
            dialog.dismiss();
            return;
        }
        // Content is trimmed before submit. The dialog is left open here; it is dismissed only
        // when there is no friend client.
        fragment.friendClient.setRemark(fragment.getUniqueId(), value, content.trim(), ConnectionManager.xmppServiceName);
        // The loading indicator is shown after submit is called, on the fragment's activity.
        LoadingDialog.show(fragment.getActivity(), null, null);
    }

    @Override
    public void onCancel(Dialog dialog) {
    }
}
