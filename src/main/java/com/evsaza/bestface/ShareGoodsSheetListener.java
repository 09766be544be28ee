/*
 * Performs the action picked in a goods share sheet, using the goods data captured when the sheet
 * was built. Items 0 and 1 call PaymentLauncher.startPayWithImageUrl with the same goods fields
 * and differ only in the second argument. Item 2 sends a web-page share link to a chat picked in
 * SelectChatActivity, item 3 copies the goods name, and item 4 opens the goods QR code screen.
 * Other indices and cancel do nothing.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class ShareGoodsSheetListener implements ActionSheet.ActionSheetListener
{
    private final ProxyGoodsListActivity activity;
    private final String goodsName;
    private final String goodsUrl;
    private final String imageUrl;
    private final String shopName;
    private final String description;
    /**
     * Read only by item 4.
     */
    private final String shareUrl;

    ShareGoodsSheetListener(ProxyGoodsListActivity activity, String goodsName, String goodsUrl, String imageUrl, String shopName, String description, String shareUrl)
    {
        this.activity = activity;
        this.goodsName = goodsName;
        this.goodsUrl = goodsUrl;
        this.imageUrl = imageUrl;
        this.shopName = shopName;
        this.description = description;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onItemClick(int which)
    {
        if (which == 0)
        {
            PaymentLauncher.startPayWithImageUrl(activity.context,
                    0, goodsName,
                    goodsUrl,
                    imageUrl, shopName, R.drawable.ic_launcher);
        }
        else if (which == 1)
        {
            PaymentLauncher.startPayWithImageUrl(activity.context,
                    1, goodsName,
                    goodsUrl,
                    imageUrl, shopName, R.drawable.ic_launcher);
        }
        else if (which == 2)
        {
            // The link is built from the goods URL, description, shop name and goods name and
            // passed on as its toString text.
            String shareInfo = new WebPageShareLink(goodsUrl, description, shopName, goodsName).toString();
            SelectChatActivity.start(activity, shareInfo);
        }
        else if (which == 3)
        {
            // Only the goods name is copied, not its URL.
            AppUtils.copyToClipboard(activity.context, goodsName);
        }
        else if (which == 4)
        {
            // MemberProfile carries the goods data into GoodsQrcodeActivity under unrelated field
            // names: region holds the goods name, signature the goods URL, name the shop name, and
            // avatar URL the share URL.
            MemberProfile chatItem = new MemberProfile();
            chatItem.setRegion(goodsName);
            chatItem.setSignature(goodsUrl);
            chatItem.setName(shopName);
            chatItem.setAvatarUrl(shareUrl);
            GoodsQrcodeActivity.start(activity.context, chatItem);
        }
    }

    @Override
    public void onCancel()
    {

    }
}
