package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 分享确认对话框监听器
 */
class ShareConfirmListener implements DialogUtils.ButtonClickListener {
    final SelectShareShopOrGoodsActivity.ShareConfirmDialog owner;

    ShareConfirmListener(SelectShareShopOrGoodsActivity.ShareConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        dialog.dismiss();
        if (which == 1) {
            owner.activity.returnShareResult();
        }
    }
}
