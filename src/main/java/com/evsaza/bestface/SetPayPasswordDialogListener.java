/*
 * Answers the prompt to set a payment password. Every button closes the dialog, and only button 1
 * goes on to open SetPayPasswordAllNewActivity for a result, passing the masked bound phone of the
 * current user, false and 0.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.safetysetting.SetPayPasswordAllNewActivity;

class SetPayPasswordDialogListener implements ButtonClickListener {

    final CommunityHongBaoSendActivity activity;

    SetPayPasswordDialogListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (1 == which) {
            // The phone is looked up by the user name of the application's current user.
            final String phone = InterfaceCacheData.getBindPhone(LPApplicationLike.getInstance()
                    .getUserInfo().getUserName());
            // Without a bound phone the set-password screen is not opened. The number is passed
            // through AppUtils.maskText, not as stored.
            if (!TextUtils.isEmpty(phone)) {
                SetPayPasswordAllNewActivity.startForResult(activity,
                        AppUtils.maskText(phone), false, 0);
            }
        }
    }

}
