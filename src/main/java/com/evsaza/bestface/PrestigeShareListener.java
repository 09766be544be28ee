/*
 * Handles the prestige share sheet. Indexes 0 and 1 both call PaymentLauncher.startPayWithImageUrl
 * with channel 0 or 1, the prestige page URL, the user's pinyin resource URL and the prestige
 * icon. Index 2 sends the prestige to a chat. Index 3 copies the page URL.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.pay.PaymentLauncher;

class PrestigeShareListener implements ActionSheet.ActionSheetListener {
	final UserPrestigeActivity activity;
	final Prestige prestige;
	final String shareText;

	PrestigeShareListener(UserPrestigeActivity activity, Prestige prestige, String shareText) {
		this.activity = activity;
		this.prestige = prestige;
		this.shareText = shareText;
	}

	@Override
	public void onItemClick(int i) {
		if (i == 0) {
			// Index 0 passes shareText as the fifth argument, while index 1 passes it as the
			// fourth, leaving the other slot empty.
			PaymentLauncher.startPayWithImageUrl(activity, 0, ServerConfig
					.toWapUrl(prestige.getPrestigeUrl()), "", shareText, ServerConfig
					.toResourceUrl(LPApplicationLike.getInstance().getUserInfo().getPinyin()), R.drawable.icon_prestige);
		} else if (i == 1) {
			PaymentLauncher.startPayWithImageUrl(activity, 1, ServerConfig
					.toWapUrl(prestige.getPrestigeUrl()), shareText, "", ServerConfig.toResourceUrl(LPApplicationLike.getInstance().getUserInfo()
					.getPinyin()), R.drawable.icon_prestige);
		} else if (i == 2) {
			// The chat receives the prestige object's toString() text.
			SelectChatActivity.start(activity, prestige.toString());
		} else if (i == 3) {
			AppUtils.copyToClipboard(activity, ServerConfig.toWapUrl(prestige.getPrestigeUrl()));
		}
	}

	@Override
	public void onCancel() {

	}
}
