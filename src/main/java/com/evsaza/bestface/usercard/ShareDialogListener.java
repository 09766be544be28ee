/*
 * Action-sheet listener for the activity's share menu. Items 0 and 1 call
 * PaymentLauncher.startPayWithImageUrl with 0 or 1 as the second argument, the stored phone value,
 * a nickname-based title and the head image. Item 0 also passes the stored nickname as the
 * description, while item 1 passes an empty one. Item 2 opens chat selection with the card's
 * string form, and item 3 copies the phone value.
 */
package com.evsaza.bestface.usercard;

import android.text.TextUtils;

import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

/**
 * 分享操作对话框监听器
 */
class ShareDialogListener implements ActionSheet.ActionSheetListener {

    final UserCardActivity activity;
    final String phone;
    final String nickname;

    ShareDialogListener(UserCardActivity activity, String phone, String nickname) {
        this.activity = activity;
        this.phone = phone;
        this.nickname = nickname;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            // A null or empty nickname gives the fallback title; otherwise the nickname is
            // followed by 的名片.
            String title = TextUtils.isEmpty(activity.cardInfo.getNickname())
                    ? "个人名片" : activity.cardInfo.getNickname() + "的名片";
            PaymentLauncher.startPayWithImageUrl(activity.context, 0, phone, title,
                    nickname, activity.cardInfo.getHeadImgUrl(), R.drawable.default_profile);
        } else if (position == 1) {
            String title = TextUtils.isEmpty(activity.cardInfo.getNickname())
                    ? "个人名片" : activity.cardInfo.getNickname() + "的名片";
            PaymentLauncher.startPayWithImageUrl(activity.context, 1, phone, title,
                    "", activity.cardInfo.getHeadImgUrl(), R.drawable.default_profile);
        } else if (position == 2) {
            SelectChatActivity.start(activity.context, activity.cardInfo.toString());
        } else if (position == 3) {
            AppUtils.copyToClipboard(activity.context, phone);
        }
    }

    @Override
    public void onCancel() {

    }
}
