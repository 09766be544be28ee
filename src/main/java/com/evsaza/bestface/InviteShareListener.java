/*
 * Acts on the invite share action sheet. Items 0 and 1 pass the invite code, a fixed title,
 * description and share logo to PaymentLauncher.startPayWithImageUrl, and the two differ only in
 * the channel argument 0 or 1. Item 2 copies the code to the clipboard.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class InviteShareListener implements ActionSheet.ActionSheetListener {
    final InviteCodeActivity activity;
    final String code;

    InviteShareListener(final InviteCodeActivity activity, final String code) {
        this.activity = activity;
        this.code = code;
    }

    /**
     * Cancelling the sheet needs no action.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(final int n) {
        if (n == 0) {
            PaymentLauncher.startPayWithImageUrl(this.activity.context, 0, this.code, "邀请您加入刷脸开启生意时代", "点击领取邀请码，注册刷脸，在这里可以认识更多的老板，快来加入刷脸吧！", "", R.drawable.default_wx_share_logo);
            return;
        }
        if (n == 1) {
            PaymentLauncher.startPayWithImageUrl(this.activity.context, 1, this.code, "邀请您加入刷脸开启生意时代", "点击领取邀请码，注册刷脸，在这里可以认识更多的老板，快来加入刷脸吧！", "", R.drawable.default_wx_share_logo);
            return;
        }
        if (n == 2) {
            AppUtils.copyToClipboard(this.activity.context, this.code);
        }
    }
}
