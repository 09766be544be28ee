/*
 * Handles the buttons of a share confirmation dialog for SelectShareShopOrGoodsActivity. Every
 * click dismisses the dialog, and button 1 also returns the share result.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 分享确认对话框监听器
 */
class ShareConfirmListener implements DialogUtils.ButtonClickListener {
    final SelectShareShopOrGoodsActivity activity;

    ShareConfirmListener(SelectShareShopOrGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        // Dismissing before the button check closes the dialog for every button, including those
        // with no further action.
        dialog.dismiss();
        if (which == 1) {
            activity.returnShareResult();
        }
    }
}
