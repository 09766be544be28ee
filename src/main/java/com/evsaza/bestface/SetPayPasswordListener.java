/*
 * Handles a two-button dialog shown over the wallet payment. Button 0 reopens the wallet dialog
 * with an emptied password field, and button 1 opens AuthVerifyActivity with the cached bound
 * phone.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.safetysetting.AuthVerifyActivity;

class SetPayPasswordListener implements DialogUtils.ButtonClickListener {
    
    final SendBNHongBaoActivity activity;
    
    SetPayPasswordListener(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.walletPayDialog.show();
            // The field is cleared after showing, so the whole password has to be entered again.
            activity.walletPayDialog.getPasswordInput().setText("");
        } else if (which == 1) {
            String bindPhone = InterfaceCacheData.getBindPhone(LPApplicationLike
                    .getInstance().getUserInfo().getUserName());
            // Unlike SetPayPasswordDialogListener2, the phone is passed unmasked here; with no
            // cached phone, nothing opens.
            if (!TextUtils.isEmpty(bindPhone)) {
                AuthVerifyActivity.start(activity, 3, bindPhone);
            }
        }
    }
}
