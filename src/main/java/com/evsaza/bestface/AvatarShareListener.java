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
        String shareLink = activity.cardInfo.getShareUrl();
        String nickName = "";
        switch (activity.cardInfo.getIdentityType()) {
            case 1:
                nickName = TextUtils.isEmpty(activity.cardInfo.getIdentityName()) ? "" : activity.cardInfo
                        .getIdentityName();
                break;
            case 2:
                nickName = "";
                break;
            case 3:
                nickName = "";
                break;
        }
        String place = TextUtils.isEmpty(activity.cardInfo.getPlace()) ? "" : activity.cardInfo.getPlace();
        String qrcodeInfo = activity.cardInfo.getName() + " " + activity.cardInfo.getTitle() + "\n" + place
                + "\n" + nickName;
        switch (index) {
            case 0:
                PaymentLauncher.startPayWithImageUrl(activity.context, 0,
                        shareLink, "", qrcodeInfo, activity.cardInfo.getAvatarUrl(), R.drawable
                                .default_profile);
                break;
            case 1:
                PaymentLauncher.startPayWithImageUrl(activity.context, 1,
                        shareLink, qrcodeInfo, "", activity.cardInfo.getAvatarUrl(), R.drawable
                                .default_profile);
                break;
            case 2://转发给聊天好友
                SelectChatActivity.start4(activity.context, activity.cardInfo.toString());
                break;
            case 3://复制到剪切板
                AppUtils.copyToClipboard(activity.context, shareLink);
                break;
        }
    }
}
