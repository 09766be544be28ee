/*
 * Button 0 resets paySuccessState to 1. Button 1 increments it and polls the pay status again, so
 * each retry raises the value that PaySucceedCallback passes to showPayResultTip.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;

class RetryCountDialogListener implements ButtonClickListener {

    final CommunityHongBaoSendActivity activity;

    RetryCountDialogListener(CommunityHongBaoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (0 == which) {
            activity.paySuccessState = 1;
        } else if (1 == which) {
            activity.paySuccessState++;
            activity.queryPayStatus();
        }
    }

}
