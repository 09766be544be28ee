/*
 * Shares the user's card from a menu. It builds the card link and a text block, then, by item
 * index, hands them to PaymentLauncher for two targets, sends the card to a chat, or copies the
 * link.
 */
package com.evsaza.bestface;

import android.text.TextUtils;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

/**
 * 分享菜单的点击处理
 */
class AvatarShareListener implements ActionSheet.ActionSheetListener {

    final MyAccountInfoActivity activity;

    AvatarShareListener(MyAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onItemClick(int index) {
        String shareLink = activity.cardInfo.getCardUrl();
        // The phone goes into the text only for visibility 1; visibility 2, 3 or any other value
        // leaves this line empty.
        String nickName = "";
        switch (activity.cardInfo.getPhoneVisibility()) {
            case 1:
                nickName = TextUtils.isEmpty(activity.cardInfo.getPhone()) ? "" : activity.cardInfo
                        .getPhone();
                break;
            case 2:
                nickName = "";
                break;
            case 3:
                nickName = "";
                break;
        }
        String place = TextUtils.isEmpty(activity.cardInfo.getCompanyName()) ? "" : activity.cardInfo.getCompanyName();
        // The text block is the name, a space and the position, then the company and the phone on
        // their own lines; for example, with visibility 2 the last line is empty.
        String qrcodeInfo = activity.cardInfo.getNickname() + " " + activity.cardInfo.getPosition() + "\n" + place
                + "\n" + nickName;
        switch (index) {
            case 0:
                // Items 0 and 1 pass the same values but put the text in opposite argument slots,
                // with the other slot getting an empty string.
                PaymentLauncher.startPayWithImageUrl(activity.context, 0,
                        shareLink, "", qrcodeInfo, activity.cardInfo.getHeadImgUrl(), R.drawable
                                .default_profile);
                break;
            case 1:
                PaymentLauncher.startPayWithImageUrl(activity.context, 1,
                        shareLink, qrcodeInfo, "", activity.cardInfo.getHeadImgUrl(), R.drawable
                                .default_profile);
                break;
            case 2://转发给聊天好友
                // The chat target receives the card object's toString output.
                SelectChatActivity.start(activity.context, activity.cardInfo.toString());
                break;
            case 3://复制到剪切板
                AppUtils.copyToClipboard(activity.context, shareLink);
                break;
        }
    }
}
