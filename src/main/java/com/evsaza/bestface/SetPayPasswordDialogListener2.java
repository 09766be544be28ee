/*
 * Handles a two-button dialog. Button 1 starts SetPayPasswordAllNewActivity for a result, passing
 * the bound phone, false and 3; any other button only dismisses the dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.safetysetting.SetPayPasswordAllNewActivity;

class SetPayPasswordDialogListener2 implements DialogUtils.ButtonClickListener {
    
    final SendBNHongBaoActivity activity;
    
    SetPayPasswordDialogListener2(SendBNHongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            // The cached bound phone is looked up by the logged-in user's name.
            String bindPhone = InterfaceCacheData.getBindPhone(LPApplicationLike
                    .getInstance().getUserInfo().getUserName());
            // The phone is masked with AppUtils.maskText before it is passed on. With no cached
            // bound phone, nothing opens.
            if (!TextUtils.isEmpty(bindPhone)) {
                SetPayPasswordAllNewActivity.startForResult(activity,
                        AppUtils.maskText(bindPhone), false, 3);
            }
        }
    }
}
