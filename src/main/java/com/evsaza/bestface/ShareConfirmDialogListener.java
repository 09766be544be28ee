/*
 * Closes the share confirmation dialog on any button. Only for button 1 does it also hand the
 * share result back through SelectShareShopOrGoodsActivity.returnShareResult.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 分享确认对话框按钮监听器
 */
class ShareConfirmDialogListener implements DialogUtils.ButtonClickListener {
    final SelectShareShopOrGoodsActivity activity;

    ShareConfirmDialogListener(SelectShareShopOrGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        // Any other which value just closes the dialog.
        if (which == 1) {
            activity.returnShareResult();
        }
    }
}
