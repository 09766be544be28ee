/*
 * Handles a two-button dialog built with a label string. Button 0 retries identity verification
 * only when that label is 重试, and button 1 opens AuthVerifyActivity with the cached bound phone.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.safetysetting.AuthVerifyActivity;

class RetryOrBindPhoneListener implements DialogUtils.ButtonClickListener {
    
    final SendBNHongBaoActivity activity;
    final String label;
    
    RetryOrBindPhoneListener(SendBNHongBaoActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            if ("重试".equals(label)) {
                activity.verifyIdentity();
            }
        } else if (which == 1) {
            // The bound phone is looked up by the current user's name, and with none cached,
            // nothing opens.
            String bindPhone = InterfaceCacheData.getBindPhone(LPApplicationLike
                    .getInstance().getUserInfo().getUserName());
            if (!TextUtils.isEmpty(bindPhone)) {
                AuthVerifyActivity.start(activity, 3, bindPhone);
            }
        }
    }
}
