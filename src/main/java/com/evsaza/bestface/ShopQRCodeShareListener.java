/*
 * Handles the shop QR share sheet: item 0 shares the shop link with its logo through
 * PaymentLauncher, item 1 opens chat selection with a WebPageShareLink for the shop, and item 2
 * saves the QR image once permission 105 is held, asking for it otherwise. Other indexes do
 * nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;
import com.evsaza.utils.PermissionManager;

class ShopQRCodeShareListener implements ActionSheet.ActionSheetListener {
    
    final MyShopQRCodeActivity activity;
    
    ShopQRCodeShareListener(MyShopQRCodeActivity host) {
        activity = host;
    }
    
    @Override
    public void onCancel() {
    
    }
    
    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            PaymentLauncher.startPayWithImageUrl(activity.context, 0, activity.shopUrl, "推荐你看看这个",
                    "邀请加入\t" + activity.shopName + "," + "一起赚钱,从此踏上人生巅峰", activity.logoUrl,
                    R.drawable.default_shop_profile);
        } else if (index == 1) {
            StringBuilder sb = new StringBuilder(activity.shopUrl);
            // The flag joins an existing query with an ampersand and otherwise starts one:
            // shop?id=5 becomes shop?id=5&enterwebpage=0, and shop becomes shop?enterwebpage=0.
            if (activity.shopUrl.contains("?")) {
                sb.append("&enterwebpage=0");
            } else {
                sb.append("?enterwebpage=0");
            }
            SelectChatActivity.start(activity.context, new WebPageShareLink("推荐你看看这个", "邀请加入\t" + activity.shopName
                    + "," + "一起赚钱,从此踏上人生巅峰", activity.logoUrl, sb.toString(), 1).toString());
        } else if (index == 2) {
            PermissionManager pm = PermissionManager.getInstance();
            if (pm.hasPermission(activity.context, 105)) {
                activity.saveQrCodeImage();
            } else {
                pm.setCallback(activity);
                pm.requestPermission(activity, 105);
            }
        }
    }
}
