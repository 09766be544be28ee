/*
 * Runs one share action for a good, chosen by its index in the action sheet, using the id, title,
 * image and link given at construction. Cancel and any index outside 0 to 4 do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class GoodsShareListener implements ActionSheet.ActionSheetListener {

    final GoodsDetailActivity activity;
    final String goodsId;
    final String title;
    final String imageUrl;
    final String link;
    final String content;

    GoodsShareListener(GoodsDetailActivity activity, String goodsId,
            String title, String imageUrl, String link, String content) {
        this.activity = activity;
        this.goodsId = goodsId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.content = content;
    }

    @Override
    public void onItemClick(int index) {
        // Indexes 0 and 1 make the same PaymentLauncher call, differing only in the second
        // argument. Index 2 opens chat selection with a WebPageShareLink string, index 3 copies
        // the goods id to the clipboard, and index 4 opens the QR code screen.
        switch (index) {
        case 0:
            PaymentLauncher.startPayWithImageUrl(activity.context, 0, goodsId,
                    title, imageUrl, activity.goods.getImageUrl(), R.drawable.ic_launcher);
            break;
        case 1:
            PaymentLauncher.startPayWithImageUrl(activity.context, 1, goodsId,
                    title, imageUrl, activity.goods.getImageUrl(), R.drawable.ic_launcher);
            break;
        case 2:
            SelectChatActivity.start(
                    activity,
                    new WebPageShareLink(title, link, content, goodsId)
                            .toString());
            break;
        case 3:
            AppUtils.copyToClipboard(activity.context, goodsId);
            break;
        case 4:
            GoodsQrcodeActivity.start(activity.context, activity.goods);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCancel() {
    }
}
