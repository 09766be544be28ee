/*
 * Action-sheet handler that shares the activity's checkout QR code link, with title, content and
 * image URL fixed at construction. Indexes 0 and 1 pass that number as the channel to
 * PaymentLauncher.startPayWithImageUrl, together with the default shop profile drawable. Index 2
 * opens SelectChatActivity with a WebPageShareLink turned into a string. Other indexes and cancel
 * do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class CheckoutQrcodeShareListener implements ActionSheet.ActionSheetListener {

    final CheckoutQrcodeForSpecMoneyActivity activity;
    final String title;
    final String content;
    final String imageUrl;

    CheckoutQrcodeShareListener(CheckoutQrcodeForSpecMoneyActivity activity, String title, String content, String imageUrl) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onItemClick(int index) {
        switch (index) {
            case 0:
                // qrcodeUrl is read from the activity at click time rather than captured, so it
                // reflects the activity's value when the item is tapped.
                PaymentLauncher.startPayWithImageUrl(activity, 0, activity.qrcodeUrl, title, content, imageUrl, R.drawable.default_shop_profile);
                break;
            case 1:
                PaymentLauncher.startPayWithImageUrl(activity, 1, activity.qrcodeUrl, title, content, imageUrl, R.drawable.default_shop_profile);
                break;
            case 2:
                SelectChatActivity.start(
                        activity,
                        new WebPageShareLink(title, content, imageUrl, activity.qrcodeUrl).toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
