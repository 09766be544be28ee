/*
 * Handles a two-button dialog whose action text is fixed at construction. Button 0 reopens the
 * verify dialog only when that action is "重试". Button 1 starts AuthVerifyActivity with 3 and the
 * user's bound phone.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.safetysetting.AuthVerifyActivity;

class PhoneVerifyDialogListener implements ButtonClickListener {

    final CommunityHongBaoSendActivity activity;

    final String action;

    PhoneVerifyDialogListener(CommunityHongBaoSendActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (0 == which) {
            if ("重试".equals(action)) {
                activity.showVerifyDialog();
            }
        } else if (1 == which) {
            final String phone = InterfaceCacheData.getBindPhone(LPApplicationLike.getInstance()
                    .getUserInfo().getUserName());
            // An empty bound phone makes button 1 only close the dialog, and any other action text
            // makes button 0 do the same.
            if (!TextUtils.isEmpty(phone)) {
                AuthVerifyActivity.start(activity, 3, phone);
            }
        }
    }

}
