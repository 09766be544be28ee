/*
 * Handles the shop share action sheet in EditShopInfoActivity2, using the description, title,
 * source and link captured at construction. Indexes 0 and 1 both call
 * PaymentLauncher.startPayWithImageUrl with the shop logo and a default profile drawable,
 * differing only in the second argument. Index 2 opens SelectChatActivity with a WebPageShareLink
 * string, 3 copies the description, and 4 shows the QR code dialog.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class ShopInfoOptionListener implements ActionSheet.ActionSheetListener {
    final EditShopInfoActivity2 activity;
    final String shareDesc;
    final String shareLink;
    final String shareSource;
    final String shareTitle;
    
    /**
     * The parameter order is description, title, source, link, which differs from the field order
     * above, so callers must pass values in this order.
     */
    ShopInfoOptionListener(EditShopInfoActivity2 editShopInfoActivity2, String shareDesc, String shareTitle, String shareSource, String shareLink) {
        this.activity = editShopInfoActivity2;
        this.shareDesc = shareDesc;
        this.shareTitle = shareTitle;
        this.shareSource = shareSource;
        this.shareLink = shareLink;
    }
    
    @Override
    public void onCancel() {
    }
    
    @Override
    public void onItemClick(int index) {
        // Indexes outside 0 to 4 do nothing. The logo is read from shopInfo at click time, not at
        // construction.
        switch (index) {
            case 0:
                PaymentLauncher.startPayWithImageUrl(activity,
                        0, shareDesc, shareTitle,
                        shareSource, activity.shopInfo.getLogoUrl(),
                        R.drawable.default_shop_profile);
                break;
            case 1:
                PaymentLauncher.startPayWithImageUrl(activity,
                        1, shareDesc, shareTitle,
                        shareSource, activity.shopInfo.getLogoUrl(),
                        R.drawable.default_shop_profile);
                break;
            case 2:
                // WebPageShareLink receives title, link, logo, description, an order unlike this
                // class's own constructor.
                SelectChatActivity.start(activity, new WebPageShareLink(
                        shareTitle, shareLink, activity.shopInfo.getLogoUrl(),
                        shareDesc).toString());
                break;
            case 3:
                AppUtils.copyToClipboard(activity, shareDesc);
                break;
            case 4:
                activity.showQrCodeDialog();
                break;
        }
    }
}
