/*
 * Input-dialog listener for editing a contact's remark. On confirm it sends the entered text
 * through the activity's cardService, together with the instance key, the card's account and the
 * XMPP service name, and then shows a loading dialog.
 */
package com.evsaza.bestface.usercard;

import android.app.Dialog;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.view.InputDialogHelper;

/**
 * 联系人备注修改对话框监听器
 */
class RemarkInputListener implements InputDialogHelper.InputDialogListener {

    final UserCardActivity activity;

    RemarkInputListener(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @Override
    public void onConfirm(Dialog dialog, String text) {
        activity.cardService.setRemark(activity.getInstanceKey(),
                activity.cardInfo.getLoginAccount(), text, ConnectionManager.xmppServiceName);
        LoadingDialog.show(activity, null, null);
    }
}
