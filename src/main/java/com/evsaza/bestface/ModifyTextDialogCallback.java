/*
 * Button handler for the confirmation dialog. Every button dismisses the dialog, but only button
 * type 1 also closes the text-info screen; other types leave it open.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 对话框按钮回调，点击确认时关闭页面
 */
class ModifyTextDialogCallback implements DialogUtils.ButtonClickListener {
    final ModifyTextInfoActivity activity;
    
    ModifyTextDialogCallback(ModifyTextInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int type) {
        dialog.dismiss();
        if (type != 1){
            return;
        }
        activity.finish();
    }
}
