/*
 * Action-sheet listener for the four-item grid built by showShareMenu. Before dispatching, it
 * builds a three-line description from the nickname and position, the company, and a phone text
 * chosen by phoneVisibility. Items 0 and 1 pass the card URL and a title to
 * PaymentLauncher.startPayWithImageUrl with 0 or 1, and item 0 also passes that description. Item
 * 2 opens chat selection with the card's string form, and item 3 copies the card URL.
 */
package com.evsaza.bestface.usercard;

import android.text.TextUtils;

import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectChatActivity;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

/**
 * 分享选项操作监听器
 */
class ShareOptionListener implements ActionSheet.ActionSheetListener {

    final UserCardFragment2 fragment;

    ShareOptionListener(UserCardFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        String cardUrl = fragment.cardInfo.getCardUrl();
        String visibilityText = "(未填写电话号码)";
        // Visibility 1 shows the phone itself or the missing-phone text if it is empty, 2 and 3
        // show fixed notices, and any other value keeps the missing-phone text.
        switch (fragment.cardInfo.getPhoneVisibility()) {
            case 1:
                visibilityText = TextUtils.isEmpty(fragment.cardInfo.getPhone())
                        ? "(未填写电话号码)" : fragment.cardInfo.getPhone();
                break;
            case 2:
                visibilityText = "电话：成为好友后可见";
                break;
            case 3:
                visibilityText = "电话：未公开";
                break;
            default:
                break;
        }
        String company = TextUtils.isEmpty(fragment.cardInfo.getCompanyName())
                ? "(未填写公司)" : fragment.cardInfo.getCompanyName();
        // For example, nickname Boss, position Sales, an empty company and visibility 3 give "Boss
        // Sales", then "(未填写公司)", then "电话：未公开" on three lines.
        String cardDesc = fragment.cardInfo.getNickname() + " "
                + fragment.cardInfo.getPosition()
                + "\n" + company
                + "\n" + visibilityText;
        if (position == 0) {
            String title = TextUtils.isEmpty(fragment.cardInfo.getNickname())
                    ? "个人名片" : fragment.cardInfo.getNickname() + "的名片";
            PaymentLauncher.startPayWithImageUrl(fragment.getActivity(), 0,
                    cardUrl, title, cardDesc,
                    fragment.cardInfo.getHeadImgUrl(), R.drawable.default_profile);
        } else if (position == 1) {
            String title = TextUtils.isEmpty(fragment.cardInfo.getNickname())
                    ? "个人名片" : fragment.cardInfo.getNickname() + "的名片";
            PaymentLauncher.startPayWithImageUrl(fragment.getActivity(), 1,
                    cardUrl, title, "",
                    fragment.cardInfo.getHeadImgUrl(), R.drawable.default_profile);
        } else if (position == 2) {
            SelectChatActivity.start(fragment.getActivity(), fragment.cardInfo.toString());
        } else if (position == 3) {
            AppUtils.copyToClipboard(fragment.getActivity(), cardUrl);
        }
    }

    @Override
    public void onCancel() {

    }
}
