/*
 * Handles a two-button dialog. Button 0 reopens the password dialog with its input cleared. Button
 * 1 starts AuthVerifyActivity with 3 and the current user's bound phone.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.safetysetting.AuthVerifyActivity;

class PayPasswordDialogListener implements ButtonClickListener {

    final CommunityHongBaoSendActivity activity;

    PayPasswordDialogListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (0 == which) {
            activity.passwordDialog.show();
            activity.passwordDialog.getPasswordInput().setText("");
        } else if (1 == which) {
            final String phone = InterfaceCacheData.getBindPhone(LPApplicationLike.getInstance()
                    .getUserInfo().getUserName());
            // With no bound phone for the user, button 1 only closes the dialog.
            if (!TextUtils.isEmpty(phone)) {
                AuthVerifyActivity.start(activity, 3, phone);
            }
        }
    }

}
