package com.evsaza.bestface;

import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

/**
 * Share sheet of EditShopInfoActivity, in the order of its items: WeChat friend, WeChat moments,
 * app friend, copy link, QR code.
 */
class EditShopInfoShareListener implements ActionSheet.ActionSheetListener {

	final EditShopInfoActivity activity;
	final String shareUrl;
	final String shareTitle;
	final String shareText;
	final String shareNote;

	EditShopInfoShareListener(EditShopInfoActivity activity, String shareUrl, String shareTitle,
			String shareText, String shareNote) {
		this.activity = activity;
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
		this.shareText = shareText;
		this.shareNote = shareNote;
	}

	@Override
	public void onItemClick(int index) {
		switch (index) {
		case 0:
		case 1:
			// 0 is the WeChat chat scene, 1 the moments scene.
			PaymentLauncher.startPayWithImageUrl(activity, index, shareTitle, shareText, shareUrl,
					activity.shop.getLogoUrl(), R.drawable.default_shop_profile);
			break;
		case 2:
			SelectChatActivity.start(activity, new WebPageShareLink(shareTitle, shareNote,
					activity.shop.getLogoUrl(), shareUrl).toString());
			break;
		case 3:
			AppUtils.copyToClipboard(activity, shareUrl);
			break;
		case 4:
			activity.showQrCode();
			break;
		default:
			break;
		}
	}
}
